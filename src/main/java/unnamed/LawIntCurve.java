/*
 * Adds a parameter range, a main law and a counted list of laws after the base fields. The range
 * is present only in streams older than VERSION_IMPLICIT_RANGE. write follows the same order and
 * condition, and equality covers all three fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LawIntCurve extends IntCurveSpec {
	private de.torrino.geom.ValueRange range;
	private Law lawSpec;
	private List<Law> lawSpecs;

	@Override
	public String getTypeName(int version) {
		return "law_int_cur";
	}

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		super.read(in);

		// In newer streams no range is read, so range stays null.
		if (in.getVersion() < VERSION_IMPLICIT_RANGE)
			range = new de.torrino.geom.ClosedRange(in.readDouble(), in.readDouble());

		lawSpec = new Law(in);
		// The count comes before the laws; a count of 0 gives an empty list.
		int count = in.readInt();
		lawSpecs = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			lawSpecs.add(new Law(in));
		}
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		super.write(out);

		// At older versions range must be set, since its bounds are written here.
		if (out.getVersion() < VERSION_IMPLICIT_RANGE) {
			out.writeDouble(range.getMin());
			out.writeDouble(range.getMax());
		}

		lawSpec.write(out);
		out.writeInt(lawSpecs.size());
		for (Law law : lawSpecs) {
			law.write(out);
		}
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof LawIntCurve)) return false;
		if(!super.equals(o)) return false;

		LawIntCurve curve = (LawIntCurve)o;

		return Objects.equals(range, curve.range) && Objects.equals(lawSpec, curve.lawSpec) &&
			Objects.equals(lawSpecs, curve.lawSpecs);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), range, lawSpec, lawSpecs);
	}
}
