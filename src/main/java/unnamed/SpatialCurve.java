/*
 * Three-dimensional counterpart of CanonizedCurve: the input's NURBS form is mapped by
 * canonicalTransform, a scaling about the midpoint of its control bounds, and stored that way,
 * while inverseTransform brings results back to the caller's space. Unlike the planar class, the
 * inverse is built directly from the reciprocal scale and the midpoint rather than by inversion.
 * Transforms compose onto the two maps without touching the stored curve, and getPoints returns a
 * SpatialPoints view that applies inverseTransform point by point.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Segment;

import java.util.List;

public class SpatialCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint>
implements PolyCurve<P, MP, D, Point3, Vector3> {
	private final PolyCurve<P, MP, D, Point3, Vector3> curve;
	private final Segment bounds;
	private final Transform canonicalTransform;
	/**
	 * Package-visible so that SpatialPoints can map stored points back.
	 */
	final Transform inverseTransform;
	private final double scale;
	
	public SpatialCurve(Spline<P, MP, D, Point3, Vector3> orig) {
		this(orig, 128.0);
	}
	
	public SpatialCurve(Spline<P, MP, D, Point3, Vector3> orig, double maxCanonizedExtent) {
		if (maxCanonizedExtent <= 0.0) {
			throw new IllegalArgumentException("maxCanonizedExtent has to be larger than 0.0");
		}
		
		final PolyCurve<P, MP, D, Point3, Vector3> nurbsCurve = orig.toNurbs();
		
		this.bounds = nurbsCurve.getControlBounds();
		if (!this.bounds.isValid()) {
			throw new IllegalArgumentException("nurbsCurve does not have valid bounds!");
		}
		
		final double maxExtent = this.bounds.getMaxCoordinate();
		// The factor stays 1.0 when the largest coordinate is 0; 256 with extent 128 gives 0.5, so
		// the inverse below scales by 2.
		this.scale = (maxExtent > 0.0) ? maxCanonizedExtent / maxExtent : 1.0;
		
		this.canonicalTransform = Transform.centeredScaling(this.bounds.getMidpoint(), this.scale);
		final double s = 1 / this.scale;
		this.inverseTransform = Transform.scaleTranslate(s, s, s, this.bounds.getMidX(), this.bounds.getMidY(), this.bounds.getMidZ());
		this.curve = nurbsCurve.transform(this.canonicalTransform);
	}
	
	SpatialCurve(PolyCurve<P, MP, D, Point3, Vector3> orig, Transform canonical, Transform inverse) {
		this.curve = orig;
		this.canonicalTransform = canonical.copy();
		this.inverseTransform = inverse.copy();
		
		final BoundingBox3D box = new BoundingBox3D();
		// Bounds come from writing the stored curve through the inverse map into a 3D box.
		orig.writeTo(box, inverse);
		this.bounds = box.getOrEmpty();
		
		double scale = 1.0;
		// Scale is the cube root of the absolute determinant of canonical's first scaling part, so
		// a uniform factor 2 gives 8 and then 2; it stays 1.0 when there is no such part.
		final List<Pair<TransformType, Transform>> parts = canonical.decompose();
		if (parts != null) {
			for (final Pair<TransformType, Transform> pair : parts) {
				if (pair.first == TransformType.Scaling) {
					scale = Math.cbrt(Math.abs(pair.second.determinant()));
					break;
				}
			}
		}
		this.scale = scale;
	}
	
	SpatialCurve(PolyCurve<P, MP, D, Point3, Vector3> curve, Segment bounds, Transform canonical, Transform inverse, double scale) {
		this.curve = curve;
		this.bounds = bounds;
		this.canonicalTransform = canonical.copy();
		this.inverseTransform = inverse.copy();
		this.scale = scale;
	}
	
	@Override
	public Dimension<P, MP, D, Point3, Vector3> getEvaluator() {
		return this.curve.getEvaluator();
	}
	
	@Override
	public PolyCurve<P, MP, D, Point3, Vector3> canonize() {
		return this;
	}
	
	@Override
	public PolyCurve<P, MP, D, Point3, Vector3> transform(AffineMap t) {
		if (t.isIdentity()) {
			return this;
		}
		
		AffineMap tInv = t.inverse();
		if (tInv == null) {
			throw new IllegalArgumentException("Cannot transform with ininvertable transformation!");
		}
		// The AffineMap is lifted to Transform: canonical gains t's inverse and the inverse map
		// gains t, as in the Transform overload.
		return new SpatialCurve<>(this.curve, this.canonicalTransform.concat(tInv.toTransform()), t.toTransform().concat(this.inverseTransform));
	}
	
	@Override
	public PolyCurve<P, MP, D, Point3, Vector3> transform(Transform transform) {
		if (transform.isIdentity()) {
			return this;
		}
		
		Transform inverse = transform.inverse();
		if (inverse == null) {
			throw new IllegalArgumentException("Cannot transform with ininvertable transformation!");
		}
		// An identity returns this earlier, and a non-invertible transform throws.
		return new SpatialCurve<>(this.curve, this.canonicalTransform.concat(inverse), transform.concat(this.inverseTransform));
	}
	
	@Override
	public PolyCurve<?, ?, ?, Point3, Vector3> transformSpatial(Transform transform) {
		// The curve is already spatial, so this is the ordinary transform.
		return this.transform(transform);
	}
	
	@Override
	public PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial() {
		// Keeps the bounds, maps and scale while the stored curve is converted to homogeneous
		// form.
		return new SpatialCurve<>(this.curve.toSpatial(), this.bounds, this.canonicalTransform, this.inverseTransform, this.scale);
	}
	
	@Override
	public PersistentList<P> getPoints() {
		Dimension<P, MP, D, Point3, Vector3> dim = this.curve.getEvaluator();
		PersistentList<P> orig = this.curve.getPoints();
		return new SpatialPoints(this, orig, dim);
	}
	
	@Override
	public int getNumControlPoints() {
		return this.curve.getNumControlPoints();
	}
	
	@Override
	public Segment getControlBounds() {
		return this.bounds;
	}
	
	@Override
	public ProjectionInfo<Point3, Vector3> projectPoint(Point3 p) {
		// Projects in the stored frame and maps the result back with inverseTransform.
		return this.curve.projectPoint(this.canonicalTransform.apply(p)).transform(this.curve.getEvaluator(), this.inverseTransform);
	}

	@Override
	public PolyCurve<P, MP, D, Point3, Vector3> reparameterize(double newBegin, double newEnd) {
		final PolyCurve<P, MP, D, Point3, Vector3> newCurve = this.curve.reparameterize(newBegin, newEnd);
		// If the wrapped curve returns itself, so does this wrapper; otherwise everything else
		// carries over unchanged.
		return (newCurve != this.curve) ? new SpatialCurve<>(newCurve, this.bounds, this.canonicalTransform, this.inverseTransform, this.scale) : this;
	}
	
	@Override
	public void writeTo(PointSink pathBuilder, AffineMap transform) {
		BoundingBox3D box = new BoundingBox3D();
		// Instead of the curve's points, the 2D sink receives one shape: the bounds of the curve
		// written through the caller's transform and inverseTransform.
		this.curve.writeTo(box, transform.toTransform().concat(this.inverseTransform));
		pathBuilder.addShape(box.asBounds());
	}
	
	@Override
	public void writeTo(Point3DSink pathBuilder, Transform transform) {
		this.curve.writeTo(pathBuilder, transform.concat(this.inverseTransform));
	}
	
	@Override
	public Boundary getKnots() {
		return this.curve.getKnots();
	}

	@Override
	public SplineCurve<P, MP, D, Point3, Vector3> getControlPoints() {
		// Control points come back through projectBy with the inverse map.
		return this.curve.getControlPoints().projectBy(this.inverseTransform);
	}

	@Override
	public ValueRange getDomain() {
		return this.curve.getDomain();
	}

	@Override
	public P pointAt(final double u) {
		return this.getEvaluator().transform(this.inverseTransform, this.curve.pointAt(u));
	}
	
	@Override
	public PatchPoint<P, D> evaluateDerivatives(double u, int order) {
		return this.curve.evaluateDerivatives(u, order).transform(this.getEvaluator(), this.inverseTransform);
	}

	@Override
	public PolyCurve<P, MP, D, Point3, Vector3> copy() {
		// Only the stored curve is copied here; the constructor copies both transforms.
		return new SpatialCurve<>(this.curve.copy(), this.bounds, this.canonicalTransform, this.inverseTransform, this.scale);
	}

	@Override
	public PersistentList<P> sampleAtKnot(int index) {
		Dimension<P, MP, D, Point3, Vector3> dim = this.getEvaluator();
		// Each sample is mapped back with inverseTransform.
		return this.curve.sampleAtKnot(index).map(p -> dim.transform(this.inverseTransform, p));
	}
}
