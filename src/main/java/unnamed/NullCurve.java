/*
 * Represents an empty curve as one shared instance: nothing is read or written, its parameter
 * range is the NaN extent, and restrict returns null.
 */
package unnamed;

public class NullCurve extends CurveData {
	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final CurveData INSTANCE = new NullCurve();

	private NullCurve() {
	}

	@Override
	public String getTypeName(int version) {
		return "null_curve";
	}

	@Override
	public void read(de.torrino.acis.AcisReader in) {
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) {
	}

	@Override
	public de.torrino.geom.Extent getParamRange() {
		return de.torrino.geom.Extent.NAN_EXTENT;
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(de.torrino.geom.ValueRange r, boolean flip) {
		return null;
	}
}
