/*
 * Grid of control points whose constructors forward to ControlPointGrid; transform returns this
 * grid itself for an identity transform instead of calling the superclass.
 */
package unnamed;

public final class FlaggedCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> extends ControlPointGrid<P,MP,D> {

	public FlaggedCurve(Dimension<P, MP, D, Point3, Vector3> dimension, int width, PersistentList<P> points) {
		super(dimension, width, points);
	}

	@SafeVarargs
	public FlaggedCurve(Dimension<P, MP, D, Point3, Vector3> dimension, int width, P... points) {
		super(dimension, width, points);
	}

	public FlaggedCurve(SurfaceGrid<P, MP, D> points) {
		super(points);
	}

	@Override
	public SurfaceGrid<P, MP, D> transform(Transform trasnform) {
		return trasnform.isIdentity() ? this : super.transform(trasnform);
	}
}
