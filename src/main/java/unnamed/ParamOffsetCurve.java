/*
 * Adds a low and a high offset, written as two doubles after the base fields. Reading and writing
 * keep that order, and equality compares the offsets with a NaN-aware check after the base fields.
 */
package unnamed;

import java.util.Objects;

public class ParamOffsetCurve extends IntCurveSpec {
	private double lowOffset;
	private double highOffset;

	@Override
	public String getTypeName(int version) {
		return "off_int_cur";
	}

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		// The base fields come first in the stream, so the two offsets are read only after them.
		super.read(in);
		lowOffset = in.readDouble();
		highOffset = in.readDouble();
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		super.write(out);
		out.writeDouble(lowOffset);
		out.writeDouble(highOffset);
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ParamOffsetCurve)) return false;
		if(!super.equals(o)) return false;

		ParamOffsetCurve curve = (ParamOffsetCurve)o;

		// equalWithNaN treats two NaN offsets as equal, and hashCode canonicalises the doubles to
		// match.
		return NumericUtil.equalWithNaN(curve.lowOffset, lowOffset) &&
			NumericUtil.equalWithNaN(curve.highOffset, highOffset);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), NumericUtil.canonicalDouble(lowOffset),
			NumericUtil.canonicalDouble(highOffset));
	}
}
