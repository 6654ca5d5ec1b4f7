/*
 * Adds an offset description to the base fields: a nested base curve, a closed range, a direction
 * vector, and then either two laws (from VERSION_OFFSET_LAWS on) or two distances. Only one of the
 * two pairs is read, and the other keeps its default of null or 0.0. equals and hashCode compare
 * both pairs, with NaN-aware checks for the distances.
 */
package unnamed;

import java.util.Objects;

public class OffsetSurfaceCurve extends IntCurveSpec {
	private CurveData baseCurve;
	private de.torrino.geom.ValueRange range;
	private Vector3 direction;
	private double distanceStart;
	private double distanceEnd;
	private Law lawStart;
	private Law lawEnd;

	@Override
	public String getTypeName(int version) {
		return "offset_int_cur";
	}

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		super.read(in);

		// The base curve is read in full, including its own type, through the shared curve reader.
		baseCurve = CurveData.readCurve(in);
		// The first double becomes the minimum and the second the maximum, matching the order
		// write uses.
		range = new de.torrino.geom.ClosedRange(in.readDouble(), in.readDouble());
		direction = in.readVector();

		// For example, a stream at VERSION_OFFSET_LAWS reads two laws and leaves both distances at
		// 0.0; an older one reads two distances and leaves both laws null.
		if(in.getVersion() >= VERSION_OFFSET_LAWS) {
			lawStart = new Law(in);
			lawEnd = new Law(in);
		} else {
			distanceStart = in.readDouble();
			distanceEnd = in.readDouble();
		}
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		super.write(out);

		CurveData.writeCurve(out, baseCurve);
		out.writeDouble(range.getMin());
		out.writeDouble(range.getMax());
		out.writeVector(direction);

		// At the law versions both laws must be non-null, since write calls them directly.
		if (out.getVersion() >= VERSION_OFFSET_LAWS) {
			lawStart.write(out);
			lawEnd.write(out);
		} else {
			out.writeDouble(distanceStart);
			out.writeDouble(distanceEnd);
		}
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof OffsetSurfaceCurve)) return false;
		if(!super.equals(o)) return false;

		OffsetSurfaceCurve curve = (OffsetSurfaceCurve)o;

		// Distances use equalWithNaN so that NaN values compare equal to each other.
		return NumericUtil.equalWithNaN(curve.distanceStart, distanceStart) &&
			NumericUtil.equalWithNaN(curve.distanceEnd, distanceEnd) &&
			Objects.equals(baseCurve, curve.baseCurve) && Objects.equals(range, curve.range) &&
			Objects.equals(direction, curve.direction) && Objects.equals(lawStart, curve.lawStart) &&
			Objects.equals(lawEnd, curve.lawEnd);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), baseCurve, range, direction, NumericUtil.canonicalDouble(distanceStart),
			NumericUtil.canonicalDouble(distanceEnd), lawStart, lawEnd);
	}
}
