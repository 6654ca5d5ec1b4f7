/*
 * Contract for a trimmable view of a surface: it classifies parameter points against trim curves,
 * finds singularities, restricts parameter ranges, projects 3D points onto the surface and turns
 * trim boundaries into an AWT Shape. Its default methods only forward: the Coordinates2D overloads
 * go to the (u, v) forms, getView returns itself, tessellate goes to SurfaceDescriptor and
 * getBounds to the surface's drawable.
 */
package unnamed;

import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;

import java.awt.Shape;

public interface CurveView<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> extends SurfaceDescriptor<P, MP, D> {
	final static Epsilon tolerance = Epsilon.relative(1.0e-4);

	/**
	 * Tolerance for finding the singularity (trim curve) at a parameter point: the same relative
	 * tolerance.
	 */
	final static Epsilon SINGULARITY_EPSILON = tolerance;
	
	TrimKind kindAt(double u, double v, Epsilon accuracy);
	
	/**
	 * The device x coordinate is passed as u and y as v, with no mapping between them.
	 */
	default TrimKind kindAt(Coordinates2D device, Epsilon accuracy) {
		return this.kindAt(device.getX(), device.getY(), accuracy);
	}
	
	Singularity singularityAt(double u, double v, Epsilon accuracy);
	
	default Singularity singularityAt(Coordinates2D device, Epsilon accuracy) {
		return this.singularityAt(device.getX(), device.getY(), accuracy);
	}

	void setOrientation(Boolean mode);

	void addTrimCurve(Singularity outline);
	
	CurveView<P, MP, D> restrictRanges(ValueRange x, ValueRange y);
	
	CurveView<P, MP, D> restrict(double uStart, double uEnd, double vStart, double vEnd);
	
	@Override
	default CurveView<P, MP, D> getView() {
		return this;
	}
	
	@Override
	CurveView<P, MP, D> transform(Transform transform);
	
	ProjectedPoint closestPoint(Point3 p);
	
	ProjectedPoint closestRefinedPoint(Point3 p);
	
	ProjectedPoint closestPointWithTolerance(Point3 p, Epsilon epsilon, double delta);
	
	ProjectedPoint refineWithMetric(ProjectedPoint projected, Epsilon epsilon, double delta, DistanceMetric algorithm);
	
	<CP extends ControlPoint, CMP extends Accumulator, CD extends ControlPoint, CPE extends ControlPoint, CDE extends ControlPoint>
	Spline<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> intersect(ParametricCurve<CP, CMP, CD, CPE, CDE> trimCurve, double max, Epsilon epsilon);
	
	@Override
	default SplineCollection tessellate(int uRes, int vRes, Context ctx) {
		// Names the SurfaceDescriptor default explicitly, so implementations get the shared
		// tessellation unless they override it.
		return SurfaceDescriptor.super.tessellate(uRes, vRes, ctx);
	}
	
	default de.torrino.geom.Segment getBounds() {
		return this.getSurface().toDrawable();
	}
	
	Shape toShape(Countable<? extends Countable<? extends TrimSegment>> boundaries, double heightHint, boolean reverse, Epsilon epsilon, boolean conservative);
}
