package unnamed;

import de.torrino.geom.Epsilon;
import de.torrino.geom.Extent2;
import de.torrino.geom.Segment;

import java.awt.Shape;

public interface CurveView<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> extends SurfaceDescriptor<P, MP, D> {
	/**
	 * Relative tolerance shared by implementations: 1.0e-4 of the compared magnitude.
	 */
	final static Epsilon tolerance = Epsilon.relative(1.0e-4);
	
	TrimKind traceAt(double screenX, double screenY, Epsilon accuracy);
	
	/**
	 * Convenience overload that only unpacks the device coordinates.
	 */
	default TrimKind traceAt(Coordinates2D device, Epsilon accuracy) {
		return this.traceAt(device.getX(), device.getY(), accuracy);
	}
	
	Singularity regionAt(double screenX, double screenY, Epsilon accuracy);
	
	/**
	 * Convenience overload that only unpacks the device coordinates.
	 */
	default Singularity regionAt(Coordinates2D device, Epsilon accuracy) {
		return this.regionAt(device.getX(), device.getY(), accuracy);
	}

	void setFilled(Boolean mode);

	void setOutline(Singularity outline);
	
	CurveView<P, MP, D> setBounds(Extent2 x, Extent2 y);
	
	CurveView<P, MP, D> setBounds(double xLow, double yLow, double xHigh, double yHigh);
	
	/**
	 * A view is its own view.
	 */
	@Override
	default CurveView<P, MP, D> getView() {
		return this;
	}
	
	@Override
	CurveView<P, MP, D> transform(Transform transform);
	
	ProjectedPoint evaluateAt(Point3 p);
	
	ProjectedPoint evaluateTangent(Point3 p);
	
	ProjectedPoint evaluateAt(Point3 p, Epsilon epsilon, double delta);
	
	ProjectedPoint refine(ProjectedPoint projected, Epsilon epsilon, double delta, DistanceMetric algorithm);
	
	<CP extends ControlPoint, CMP extends Accumulator, CD extends ControlPoint, CPE extends ControlPoint, CDE extends ControlPoint>
	Spline<Point2, MutablePoint22, Vector2, Point2, Vector2> projectCurve(ParametricCurve<CP, CMP, CD, CPE, CDE> trimCurve, double max, Epsilon epsilon);
	
	/**
	 * Uses the SurfaceDescriptor default behaviour unchanged.
	 */
	@Override
	default SplineCollection createSplines(int uRes, int vRes, Context ctx) {
		return SurfaceDescriptor.super.createSplines(uRes, vRes, ctx);
	}
	
	/**
	 * The bounds come from the underlying surface, not from the view settings.
	 */
	default Segment getBounds() {
		return this.getSurface().getBounds();
	}
	
	Shape createShape(Countable<? extends Countable<? extends PathElement>> curves, double max, boolean knownClosed, Epsilon epsilon, boolean forceClosed);
}
