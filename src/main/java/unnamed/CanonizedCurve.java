/*
 * Wraps a planar curve so that its geometry is stored in a normalized frame. The input's NURBS
 * form is mapped by the inverse of a scaling about the centre of its control bounds, whose factor
 * is maxCanonizedExtent (128 by default) divided by the largest side. Queries map incoming points
 * into that frame with inverseTransform and map results back with transform, so callers see their
 * own coordinates. Later transforms only compose onto these two maps and never rewrite the stored
 * curve.
 */
package unnamed;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Segment;

import java.util.List;
import java.util.Objects;

public class CanonizedCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> implements PolyCurve<P, MP, D, Point2, Vector2> {
	private final PolyCurve<P, MP, D, Point2, Vector2> curve;
	private final Bounds2D bounds;
	private final AffineMap inverseTransform;
	/**
	 * Maps stored coordinates back to the caller's; package-visible so CanonizedPoints can apply
	 * it point by point.
	 */
	final AffineMap transform;
	private final double scale;
	
	public CanonizedCurve(Spline<P, MP, D, Point2, Vector2> orig) {
		this(orig, 128.0);
	}
	
	public CanonizedCurve(Spline<P, MP, D, Point2, Vector2> orig, double maxCanonizedExtent) {
		if (maxCanonizedExtent <= 0.0) {
			throw new IllegalArgumentException("maxCanonizedExtent has to be larger than 0.0");
		}
		
		final PolyCurve<P, MP, D, Point2, Vector2> nurbsCurve = orig.toNurbs();
		
		this.bounds = nurbsCurve.getControlBounds().asBounds();
		if (!this.bounds.isValid()) {
			throw new IllegalArgumentException("nurbsCurve does not have valid bounds!");
		}
		
		final double maxExtent = this.bounds.getMaxSide();
		// A box whose largest side is 0 keeps the factor 1.0 instead of dividing by zero; a
		// largest side of 512 with extent 128 gives 0.25.
		this.scale = (maxExtent > 0.0) ? maxCanonizedExtent / maxExtent : 1.0;
		
		this.transform = AffineMap.centeredScaling(this.bounds.getCenter(), this.scale);
		// Throws NullPointerException when the scaling has no inverse.
		this.inverseTransform = Objects.requireNonNull(this.transform.inverse());
		this.curve = nurbsCurve.transform(this.inverseTransform);
	}
	
	private CanonizedCurve(PolyCurve<P, MP, D, Point2, Vector2> curve, AffineMap inverse, AffineMap forward) {
		this.curve = curve;
		this.inverseTransform = inverse.copy();
		this.transform = forward.copy();
		
		// Bounds are recomputed by writing the stored curve through the forward map, so they stay
		// in the caller's coordinates after composition.
		final BoundingBox2D box = new BoundingBox2D();
		curve.writeTo(box, forward);
		this.bounds = box.toImmutable();
		
		double scale = 1.0;
		// Scale comes from the first scaling part of the inverse map as the square root of its
		// absolute determinant, so a uniform factor 2 gives determinant 4 and scale 2; with no
		// such part, or no decomposition, it stays 1.0.
		final List<Pair<TransformType, AffineMap>> parts = inverse.decompose();
		if (parts != null) {
			for (final Pair<TransformType, AffineMap> pair : parts) {
				if (pair.first == TransformType.Scaling) {
					scale = Math.sqrt(Math.abs(pair.second.determinant()));
					break;
				}
			}
		}
		this.scale = scale;
	}
	
	private CanonizedCurve(PolyCurve<P, MP, D, Point2, Vector2> curve, Bounds2D bounds, AffineMap inverse, AffineMap forward, double scale) {
		this.curve = curve;
		this.bounds = bounds;
		this.inverseTransform = inverse.copy();
		this.transform = forward.copy();
		this.scale = scale;
	}
	
	@Override
	public Dimension<P, MP, D, Point2, Vector2> getEvaluator() {
		return this.curve.getEvaluator();
	}
	
	@Override
	public PolyCurve<P, MP, D, Point2, Vector2> canonize() {
		return this;
	}
	
	@Override
	public PolyCurve<P, MP, D, Point2, Vector2> transform(AffineMap t) {
		// Composes rather than rewriting control points: the forward map becomes
		// t.concat(transform) and the inverse inverseTransform.concat(tInv); an identity returns
		// this, and a non-invertible t throws.
		if (t.isIdentity()) {
			return this;
		}
		
		AffineMap tInv = t.inverse();
		if (tInv == null) {
			throw new IllegalArgumentException("Cannot transform with ininvertable transformation!");
		}
		
		return new CanonizedCurve<>(this.curve, this.inverseTransform.concat(tInv), t.concat(this.transform));
	}
	
	@Override
	public PolyCurve<P, MP, D, Point2, Vector2> transform(Transform transform) {
		if (transform.isIdentity()) {
			return this;
		}
		
		Transform inverse = transform.inverse();
		if (inverse == null) {
			throw new IllegalArgumentException("Cannot transform with ininvertable transformation!");
		}
		
		// Same composition for a general Transform, with both results wrapped back into
		// AffineMatrix maps.
		return new CanonizedCurve<>(this.curve, new AffineMatrix(this.inverseTransform.toTransform().concat(inverse)), new AffineMatrix(transform.concat(this.transform.toTransform())));
	}
	
	@Override
	public PolyCurve<?, ?, ?, Point3, Vector3> transformSpatial(Transform transform) {
		return this.convertSpatial(transform);
	}
	
	/**
	 * Lifts the stored curve to homogeneous 3D and hands the composed maps to SpatialCurve, which
	 * recomputes its own bounds and scale from them.
	 */
	public PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> convertSpatial(Transform transform) {
		Transform inverse = transform.inverse();
		if (inverse == null) {
			throw new IllegalArgumentException("Cannot transform with ininvertable transformation!");
		}
		
		final PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> spatialCurve = this.curve.toSpatial();
		return new SpatialCurve<>(spatialCurve, this.inverseTransform.toTransform().concat(inverse), transform.concat(this.transform.toTransform()));
	}
	
	@Override
	public PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial() {
		// Keeps this curve's bounds and scale and converts both 2D maps to Transform.
		return new SpatialCurve<>(this.curve.toSpatial(), this.bounds.toBounds3D(), this.inverseTransform.toTransform(), this.transform.toTransform(), this.scale);
	}
	
	@Override
	public PersistentList<P> getPoints() {
		Dimension<P, MP, D, Point2, Vector2> dim = this.curve.getEvaluator();
		PersistentList<P> orig = this.curve.getPoints();
		return new CanonizedPoints(this, orig, dim);
	}
	
	@Override
	public int getNumControlPoints() {
		return this.curve.getNumControlPoints();
	}
	
	@Override
	public Segment getControlBounds() {
		// The bounds are already in caller coordinates and are only converted to a 3D segment.
		return this.bounds.toBounds3D();
	}
	
	@Override
	public ProjectionInfo<Point2, Vector2> projectPoint(Point2 p) {
		// The query point is mapped into the stored frame, projected there, and the result is
		// mapped back with transform.
		return this.curve.projectPoint(this.inverseTransform.apply(p)).transformAffine(this.curve.getEvaluator(), this.transform);
	}

	@Override
	public PolyCurve<P, MP, D, Point2, Vector2> reparameterize(double newBegin, double newEnd) {
		final PolyCurve<P, MP, D, Point2, Vector2> newCurve = this.curve.reparameterize(newBegin, newEnd);
		// If the wrapped curve returns itself, so does this wrapper; otherwise the bounds, maps
		// and scale carry over unchanged.
		return (newCurve != this.curve) ? new CanonizedCurve<>(newCurve, this.bounds, this.inverseTransform, this.transform, this.scale) : this;
	}
	
	@Override
	public void writeTo(PointSink pathBuilder, AffineMap transform) {
		// The points of the transformed curve are written to the sink.
		this.curve.writeTo(pathBuilder, transform.concat(this.transform));
	}
	
	@Override
	public void writeTo(Point3DSink pathBuilder, Transform transform) {
		// Uses the same order as the 2D overload: the caller's transform is concatenated with this
		// curve's forward map.
		this.curve.writeTo(pathBuilder, transform.concat(this.transform.toTransform()));
	}
	
	@Override
	public Boundary getKnots() {
		return this.curve.getKnots();
	}

	@Override
	public SplineCurve<P, MP, D, Point2, Vector2> getControlPoints() {
		// Control points are returned in caller coordinates through transformBy.
		return this.curve.getControlPoints().transformBy(this.transform);
	}

	@Override
	public ValueRange getDomain() {
		return this.curve.getDomain();
	}

	@Override
	public P pointAt(final double u) {
		return this.getEvaluator().transform(this.transform, this.curve.pointAt(u));
	}
	
	@Override
	public PatchPoint<P, D> evaluateDerivatives(double u, int order) {
		return this.curve.evaluateDerivatives(u, order).transform(this.getEvaluator(), this.transform.toTransform());
	}

	@Override
	public PolyCurve<P, MP, D, Point2, Vector2> copy() {
		// Only the stored curve is copied here; the constructor copies both maps.
		return new CanonizedCurve<>(this.curve.copy(), this.bounds, this.inverseTransform, this.transform, this.scale);
	}

	@Override
	public PersistentList<P> sampleAtKnot(int index) {
		Dimension<P, MP, D, Point2, Vector2> dim = this.getEvaluator();
		// Each sample is mapped back with transform.
		return this.curve.sampleAtKnot(index).map(p -> dim.transform(this.transform, p));
	}
}
