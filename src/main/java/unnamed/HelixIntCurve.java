/*
 * Handles a helix intersection curve, which does not call the base read or write. It handles the
 * flags int itself, then the extent box, origin, three direction vectors and pitch. From
 * VERSION_LONG_SUBTYPE_NAMES on, a side vector and the shared body follow through readBody and
 * writeBody. equals and hashCode treat pitch as NaN-aware so both stay consistent.
 */
package unnamed;

import java.util.Objects;

public class HelixIntCurve extends IntCurveSpec {
	private de.torrino.acis.SatInterval extentBox;
	private Point3 origin;
	private Vector3 axis;
	private Vector3 refDirection;
	private Vector3 normalDir;
	private double pitch;
	private Vector3 sideVector;

	@Override
	public String getTypeName(int version) {
		// Streams before VERSION_LONG_SUBTYPE_NAMES use the short name without underscores.
		return version >= VERSION_LONG_SUBTYPE_NAMES ? "helix_int_cur" : "helixintcur";
	}

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		// flags is read here rather than through super.read, and only from VERSION_EXTENSION_DATA
		// on.
		if(in.getVersion() >= VERSION_EXTENSION_DATA)
			flags = in.readInt();
		extentBox = new de.torrino.acis.SatInterval(in);
		origin = in.readPosition();
		axis = in.readVector();
		refDirection = in.readVector();
		normalDir = in.readVector();
		pitch = in.readDouble();

		// In older streams the record ends at pitch, so sideVector stays null and the base body is
		// not read.
		if(in.getVersion() >= VERSION_LONG_SUBTYPE_NAMES) {
			sideVector = in.readVector();
			readBody(in);
		}
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		if(out.getVersion() >= VERSION_EXTENSION_DATA)
			out.writeInt(flags);
		de.torrino.acis.SatInterval.write(out, extentBox);
		out.writePoint(origin);
		out.writeVector(axis);
		out.writeVector(refDirection);
		out.writeVector(normalDir);
		out.writeDouble(pitch);

		if(out.getVersion() >= VERSION_LONG_SUBTYPE_NAMES) {
			out.writeVector(sideVector);
			writeBody(out);
		}
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof HelixIntCurve)) return false;
		if(!super.equals(o)) return false;

		HelixIntCurve helix = (HelixIntCurve)o;

		// pitch is compared with equalWithNaN so that two NaN pitches count as equal, which ==
		// would reject.
		return NumericUtil.equalWithNaN(helix.pitch, pitch) && Objects.equals(extentBox, helix.extentBox) &&
			Objects.equals(origin, helix.origin) && Objects.equals(axis, helix.axis) &&
			Objects.equals(refDirection, helix.refDirection) && Objects.equals(normalDir, helix.normalDir) &&
			Objects.equals(sideVector, helix.sideVector);
	}

	@Override
	public int hashCode() {
		// pitch is hashed in canonical form, so values that equalWithNaN treats as equal also hash
		// alike.
		return Objects.hash(super.hashCode(), extentBox, origin, axis, refDirection, normalDir,
			NumericUtil.canonicalDouble(pitch), sideVector);
	}
}
