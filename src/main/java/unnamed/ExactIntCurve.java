/*
 * Extends the shared intersection-curve spec with an extent box (from VERSION_EXTENT_BOX) and two
 * extension kinds (from VERSION_EXTENSION_DATA), read and written after the base fields. Equality
 * and hashing add these three fields to the base comparison.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Function;

public class ExactIntCurve extends IntCurveSpec {
	private de.torrino.acis.SatInterval extentBox;
	/**
	 * Both kinds stay Unextended when the stream is older than VERSION_EXTENSION_DATA.
	 */
	private SplineExtension kindA = SplineExtension.Unextended, kindB = SplineExtension.Unextended;

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		super.read(in);

		// Below VERSION_EXTENT_BOX, extentBox stays null, and write skips it at the same versions.
		if(in.getVersion() >= VERSION_EXTENT_BOX)
			extentBox = new de.torrino.acis.SatInterval(in);
		if(in.getVersion() >= VERSION_EXTENSION_DATA) {
			// The cast fixes the functional type of the method reference, which turns each label
			// read from the stream into a SplineExtension.
			kindA = in.readEnum(SplineExtension.class, (Function<String, SplineExtension>) SplineExtension::fromLabel);
			kindB = in.readEnum(SplineExtension.class, (Function<String, SplineExtension>) SplineExtension::fromLabel);
		}
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		super.write(out);

		if(out.getVersion() >= VERSION_EXTENT_BOX)
			de.torrino.acis.SatInterval.write(out, extentBox);
		if(out.getVersion() >= VERSION_EXTENSION_DATA) {
			out.writeEnum(kindA);
			out.writeEnum(kindB);
		}
	}

	@Override
	public String getTypeName(int version) {
		return "exact_int_cur";
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		// Adds no behaviour of its own and uses the base construction.
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ExactIntCurve)) return false;
		// Base fields are compared first, so the subclass fields matter only when those already
		// agree.
		if(!super.equals(o)) return false;

		ExactIntCurve curve = (ExactIntCurve)o;

		return Objects.equals(extentBox, curve.extentBox) && kindA == curve.kindA && kindB == curve.kindB;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), extentBox, kindA, kindB);
	}
}
