/*
 * Holds an intersection curve as a reversed flag plus an IntCurveSpec, and answers curve queries
 * by delegating to that spec. Reading and writing put the flag first, then the spec, then the
 * fields of CurveData. Range, parameter, point and box queries all go through restrict. restrict
 * asks the spec for a parametric curve and folds the reversed flag into both the range and the
 * direction. The queries throw an exception when the spec yields no curve.
 */
package unnamed;

/**
 * Wraps a reversed flag and a spec curve, with the spec read through IntCurveSpec.readIntCurve.
 */
public class IntCurveData extends CurveData {
	/**
	 * Read from the file as its REVERSED boolean. It turns the range and direction handed to the
	 * spec, and the sign of the parameter returned by paramOf.
	 */
	private boolean reversed;
	/**
	 * Queries tolerate a null spec: they add nothing, return null, an empty view or false, or
	 * throw where a value is required.
	 */
	private IntCurveSpec specCurve;

	@Override
	public boolean isClosed() { return reversed; }
	public IntCurveSpec getSpec() { return specCurve; }

	@Override
	public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		// These three reads must stay in the order writeFields writes them, since the stream is
		// read field by field.
		reversed = in.readBoolean(de.torrino.acis.BooleanFormat.REVERSED);
		specCurve = IntCurveSpec.readIntCurve(in);
		super.readFields(in);
	}

	@Override
	public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		out.writeBoolean(de.torrino.acis.BooleanFormat.REVERSED, reversed);
		IntCurveSpec.write(out, specCurve);
		super.writeFields(out);
	}

	@Override
	public String getTypeName(int version) {
		return "intcurve";
	}

	@Override
	public void addSamples(Curve<?> curve, Coedge coedge, EntityList list, de.torrino.geom.Epsilon tolerance) {
		// Sampling needs both a coedge and a spec; otherwise nothing is added to the list.
		if(coedge != null && specCurve != null)
			specCurve.emit(curve, coedge, list, tolerance);
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(de.torrino.geom.ValueRange r, boolean flip) {
		// When reversed, the spec gets the reversed range and the flip is toggled. A reversed
		// curve asked with flip true requests an unflipped curve; with flip false it requests a
		// flipped one.
		return specCurve != null ? specCurve.getIntCurve(reversed ? r.reversed() : r, reversed ^ flip) : null;
	}

	public double paramOf(Point3 pos) {
		// Works on the curve restricted to ValueRange.UNBOUNDED, and throws when none can be extracted.
		ParametricCurve<?, ?, ?, Point3, Vector3> curve = restrict(de.torrino.geom.ValueRange.UNBOUNDED, false);
		if(curve == null)
			throw new de.torrino.acis.UnsupportedFeatureException("Cannot extract NURBS curve from " + this);

		ProjectionInfo info = curve.projectPoint(pos);
		if(info == null)
			throw new de.torrino.acis.UnsupportedFeatureException("Cannot project point to NURBS curve for " + this);

		double param = info.getParameter();
		// The projected parameter is negated for a reversed curve, so 2.5 on the spec curve comes
		// back as -2.5.
		return reversed ? -param : param;
	}

	@Override
	public de.torrino.geom.Extent getParamRange() {
		ParametricCurve<?, ?, ?, Point3, Vector3> c = restrict(de.torrino.geom.ValueRange.UNBOUNDED, false);
		if(c == null)
			throw new de.torrino.acis.UnsupportedFeatureException("Cannot extract parametric curve from " + this);
		else {
			// A reversed curve also passes its domain length to the stepped range.
			return c.isReversed() ?
				new de.torrino.geom.SteppedRange(c.getDomain(), c.getDomain().getLength()) :
				new de.torrino.geom.SteppedRange(c.getDomain());
		}
	}

	public Point3 pointAt(double t) {
		ParametricCurve<?, ?, ?, Point3, Vector3> c = restrict(de.torrino.geom.ValueRange.UNBOUNDED, false);
		if(c == null)
			throw new de.torrino.acis.UnsupportedFeatureException("Cannot extract NURBS curve from " + this);
		// The parameter is handed to the unbounded curve unchanged.
		return c.vectorAt(t);
	}

	public de.torrino.geom.Segment boundingBox() {
		ParametricCurve<?, ?, ?, Point3, Vector3> c = restrict(de.torrino.geom.ValueRange.UNBOUNDED, false);
		if(c == null)
			throw new de.torrino.acis.UnsupportedFeatureException("Cannot extract NURBS curve from " + this);
		return c.getBoundingBox3D();
	}

	@Override
	public PCurveView getCoedgeRange(int coedgePointer) {
		// The view of the selected side is flipped once more when this curve is reversed. Without
		// a spec the shared empty view is returned.
		if(specCurve != null)
			return specCurve.getPCurveView(coedgePointer).withFlip(reversed);
		else
			return PCurveView.EMPTY;
	}

	@Override
	public boolean references(int coedgePointer, Surface surface) {
		return specCurve != null && specCurve.matchesSurface(coedgePointer, surface);
	}
}
