package unnamed;

import java.util.List;

/**
 * Edge record serialised field by field in stream order. write() mirrors read() gate for gate, so
 * a change to one must be made to the other.
 */
public class EdgeRecord {
	private Curve2 curve;
	/** Surface written after the pcurve flag, together with {@link #surfacePcurve}. */
	protected Surface surface;
	private NurbsSurface surfacePcurve;
	private Surface otherSurface;
	private NurbsSurface otherPcurve;
	private double startParam;
	private double endParam;
	private boolean sense;
	private int version;
	private int spanVersion;

	// used when the span version is 212 or higher
	private List<Point2> samplesA;
	private List<Point2> samplesB;

	// used when the span version is below 212
	private double legacyC;
	private double legacyD;
	private double legacyE;
	private double legacyF;
	
	EdgeRecord(de.torrino.acis.j in) throws de.torrino.acis.f {
		read(in);
	}

	public void read(de.torrino.acis.j in) throws de.torrino.acis.f {
		// The version int is present only from stream version VERSION_FLAGS on.
		if(in.d() >= SurfaceCurveData.VERSION_FLAGS)
			version = in.a_4();
		curve = Curve2.readCurve(in);
		// Streams older than de.torrino.acis.i.am end after the curve, and every later field keeps
		// its default.
		if(in.d() >= de.torrino.acis.i.am) {
			if(in.d() >= SurfaceCurveData.VERSION_FLAGS) {
				otherSurface = Surface.readSurface(in);
				otherPcurve = new NurbsSurface();
				otherPcurve.readFields(in);
				sense = in.a(de.torrino.acis.c.a);
			}
			spanVersion = in.a_4();
			// spanVersion, not the stream version, picks between the two sample lists and the four
			// legacy doubles.
			if(spanVersion >= 212) {
				int bsizeA = in.a_4();
				// Both sizes come before both lists, so they must be read before either list.
				int bsizeB = in.a_4();
				samplesA = SurfaceCurveData.readFCList(in, bsizeA);
				samplesB = SurfaceCurveData.readFCList(in, bsizeB);
			} else {
				legacyC = in.a_6();
				legacyD = in.a_6();
				legacyE = in.a_6();
				legacyF = in.a_6();
			}

			startParam = in.a_6();
			endParam = in.a_6();
			// newer versions store a logical instead of an int
			boolean hasPcurve = in.d() >= SurfaceCurveData.VERSION_FLAGS ? in.a(de.torrino.acis.c.a) : in.a_4() != 0;
			if(hasPcurve) {
				surface = Surface.readSurface(in);
				surfacePcurve = new NurbsSurface();
				surfacePcurve.readFields(in);
			}
		}
	}

	public void write(de.torrino.acis.t out) throws de.torrino.acis.f {
		if(out.a() >= SurfaceCurveData.VERSION_FLAGS)
			out.b(version);
		Curve2.writeCurve(out, curve);
		if(out.a() >= de.torrino.acis.i.am) {
			if(out.a() >= SurfaceCurveData.VERSION_FLAGS) {
				Surface.writeSurface(out, otherSurface);
				// otherPcurve must be non-null when writing at VERSION_FLAGS or later.
				otherPcurve.writeFields(out);
				out.a(de.torrino.acis.c.a, sense);
			}
			out.b(spanVersion);
			if(spanVersion >= 212) {
				out.b(samplesA.size());
				out.b(samplesB.size());
				SurfaceCurveData.writeFCList(out, samplesA);
				SurfaceCurveData.writeFCList(out, samplesB);
			} else {
				out.a(legacyC);
				out.a(legacyD);
				out.a(legacyE);
				out.a(legacyF);
			}

			out.a(startParam);
			out.a(endParam);

			// The flag is derived, not stored. If either surface or surfacePcurve is null, the
			// flag is false and neither is written.
			boolean hasPcurve = surface != null && surfacePcurve != null;
			// newer versions store a logical instead of an int
			if(out.a() >= SurfaceCurveData.VERSION_FLAGS)
				out.a(de.torrino.acis.c.a, hasPcurve);
			else
				out.b(hasPcurve ? 1 : 0);
			if(hasPcurve) {
				Surface.writeSurface(out, surface);
				surfacePcurve.writeFields(out);
			}
		}
	}
}
