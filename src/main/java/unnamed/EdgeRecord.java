/*
 * Reads and writes one edge record of an ACIS stream. It holds an optional int, a curve, and, from
 * VERSION_LONG_SUBTYPE_NAMES on, more fields: a second surface with NURBS data and a sense flag
 * (from VERSION_FLAGS), a span version that picks between two sample lists and four doubles, a
 * start and end parameter, and an optional surface with pcurve. read and write use the same field
 * order and version checks, so a record written at the version it was read at keeps its layout.
 */
package unnamed;

import java.util.List;

public class EdgeRecord {
	private CurveData curve;
	/** Surface written after the pcurve flag, together with {@link #surfacePcurve}. */
	protected Surface surface;
	/**
	 * Read and written only when the pcurve flag is true, and written only when both this and
	 * surface are non-null.
	 */
	private NurbsSurface surfacePcurve;
	/**
	 * Present only from VERSION_FLAGS on, paired with otherPcurve and followed by sense.
	 */
	private Surface otherSurface;
	private NurbsSurface otherPcurve;
	private double startParam;
	private double endParam;
	private boolean sense;
	private int version;
	/**
	 * Read per record, not taken from the stream version; it chooses between the sample lists and
	 * the four legacy doubles.
	 */
	private int spanVersion;

	// used when the span version is 212 or higher
	private List<Point2> samplesA;
	private List<Point2> samplesB;

	// used when the span version is below 212
	private double legacyC;
	private double legacyD;
	private double legacyE;
	private double legacyF;
	
	EdgeRecord(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		read(in);
	}

	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		if(in.getVersion() >= SurfaceCurveData.VERSION_FLAGS)
			version = in.readInt();
		curve = CurveData.readCurve(in);
		// Streams older than de.torrino.acis.AcisStorable.VERSION_LONG_SUBTYPE_NAMES end after the curve, and every later field keeps
		// its default.
		if(in.getVersion() >= de.torrino.acis.AcisStorable.VERSION_LONG_SUBTYPE_NAMES) {
			if(in.getVersion() >= SurfaceCurveData.VERSION_FLAGS) {
				otherSurface = Surface.readSurface(in);
				// The pcurve is built empty first and then filled from the stream, because
				// readFields works on an existing instance.
				otherPcurve = new NurbsSurface();
				otherPcurve.readFields(in);
				sense = in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE);
			}
			spanVersion = in.readInt();
			// For example, a span version of 212 reads two sizes and two lists, while 211 reads
			// the four legacy doubles instead.
			if(spanVersion >= 212) {
				// Both sizes come before either list, so the lists are read one after the other
				// with their sizes already known.
				int bsizeA = in.readInt();
				int bsizeB = in.readInt();
				samplesA = SurfaceCurveData.readFCList(in, bsizeA);
				samplesB = SurfaceCurveData.readFCList(in, bsizeB);
			} else {
				legacyC = in.readDouble();
				legacyD = in.readDouble();
				legacyE = in.readDouble();
				legacyF = in.readDouble();
			}

			startParam = in.readDouble();
			endParam = in.readDouble();
			// newer versions store a logical instead of an int
			boolean hasPcurve = in.getVersion() >= SurfaceCurveData.VERSION_FLAGS ? in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE) : in.readInt() != 0;
			if(hasPcurve) {
				surface = Surface.readSurface(in);
				surfacePcurve = new NurbsSurface();
				surfacePcurve.readFields(in);
			}
		}
	}

	/**
	 * Mirrors read step for step; otherPcurve and whichever of the sample lists or legacy doubles
	 * the span version selects must be set before writing.
	 */
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		if(out.getVersion() >= SurfaceCurveData.VERSION_FLAGS)
			out.writeInt(version);
		CurveData.writeCurve(out, curve);
		if(out.getVersion() >= de.torrino.acis.AcisStorable.VERSION_LONG_SUBTYPE_NAMES) {
			if(out.getVersion() >= SurfaceCurveData.VERSION_FLAGS) {
				Surface.writeSurface(out, otherSurface);
				otherPcurve.writeFields(out);
				out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, sense);
			}
			out.writeInt(spanVersion);
			if(spanVersion >= 212) {
				// Sizes are taken from the lists themselves, so they match the number of entries
				// written after them.
				out.writeInt(samplesA.size());
				out.writeInt(samplesB.size());
				SurfaceCurveData.writeFCList(out, samplesA);
				SurfaceCurveData.writeFCList(out, samplesB);
			} else {
				out.writeDouble(legacyC);
				out.writeDouble(legacyD);
				out.writeDouble(legacyE);
				out.writeDouble(legacyF);
			}

			out.writeDouble(startParam);
			out.writeDouble(endParam);

			// The flag is derived from the fields rather than stored, so a record missing either
			// the surface or its pcurve writes neither.
			boolean hasPcurve = surface != null && surfacePcurve != null;
			// newer versions store a logical instead of an int
			if(out.getVersion() >= SurfaceCurveData.VERSION_FLAGS)
				out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, hasPcurve);
			else
				out.writeInt(hasPcurve ? 1 : 0);
			if(hasPcurve) {
				Surface.writeSurface(out, surface);
				surfacePcurve.writeFields(out);
			}
		}
	}
}
