/*
 * Supplies the rational 2D case of Dimension: stored points are homogeneous (x, y | w),
 * accumulators are MutableHomogeneousVector2, and the Euclidean Point2 and Vector2 forms come from
 * dividing by w. Addition, scaling, interpolation and the in-place accumulator methods work on the
 * weighted components, w included, while distances, emitted points, toPoint2D and toPoint3D use
 * the Euclidean forms. A caller can start a sum with newMutablePoint or setZero, grow it with
 * addScaled or scaleAndAdd, and turn it back into an immutable value with toPoint. The
 * Transform-based methods hand the 2D point to Transform, and transform keeps only x, y and w of
 * the result.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;

/**
 * Homogeneous 2D points (x, y | w). Points and vectors are both HomogeneousPoint2; their Euclidean forms
 * are Point2 and Vector2, reached by dividing by w.
 */
final class Rational2D extends Dimension<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> {
    Rational2D() {}

    @Override
    public String toString() {
        return "rational 2D";
    }

    @Override
    public boolean isRational() {
        return true;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public PersistentList<Axis> getAffineTypes() {
        return zeroTypes;
    }

    @Override
    public PersistentList<Axis> getTypeList() {
        return twoTypes;
    }

    /**
     * A constant, which must stay equal to the size of twoTypes (x, y and w).
     */
    @Override
    public int getDimension() {
        return 3;
    }

    @Override
    public HomogeneousPoint2 getOrigin() {
        return HomogeneousPoint2.ORIGIN;
    }

    @Override
    public HomogeneousPoint2 copy(HomogeneousPoint2 p) {
        return p.copy();
    }

    @Override
    public MutableHomogeneousVector2 newMutablePoint() {
        return new MutableHomogeneousVector2();
    }

    @Override
    public MutableHomogeneousVector2 toMutable(HomogeneousPoint2 p) {
        return new MutableHomogeneousVector2(p);
    }

    /**
     * toPoint and toVector build the same HomogeneousPoint2Impl from the accumulator, since points
     * and vectors share one homogeneous type here.
     */
    @Override
    public HomogeneousPoint2 toPoint(MutableHomogeneousVector2 p) {
        return new HomogeneousPoint2Impl(p);
    }

    @Override
    public HomogeneousPoint2 toVector(MutableHomogeneousVector2 p) {
        return new HomogeneousPoint2Impl(p);
    }

    /**
     * All components zero, w included.
     */
    @Override
    public HomogeneousPoint2 zeroVector() {
        return HomogeneousPoint2.AT_INFINITY;
    }

    @Override
    public HomogeneousPoint2 add(HomogeneousPoint2 a, HomogeneousPoint2 b) {
        return a.add(b);
    }

    @Override
    public HomogeneousPoint2 scale(HomogeneousPoint2 a, double scale) {
        return a.scaled(scale);
    }

    @Override
    public MutableHomogeneousVector2[] newMutableArray(int size) {
        return new MutableHomogeneousVector2[size];
    }

    @Override
    public HomogeneousPoint2[] newPointArray(int size) {
        return new HomogeneousPoint2[size];
    }

    @Override
    public void setZero(MutableHomogeneousVector2 mp) {
        // Clearing w matters: addScaled and scaleAndAdd also sum weights, so a leftover w would
        // change every point later divided by it.
        mp.w = 0;
        mp.y = 0;
        mp.x = 0;
    }

    /**
     * Measured between the Euclidean points, e.g. (2, 0 | 2) and (4, 0 | 1) are 9 apart squared.
     */
    @Override
    public double distanceSquared(HomogeneousPoint2 a, HomogeneousPoint2 b) {
        return squaredDistance(a.toVector2(), b.toVector2());
    }

    @Override
    public double squaredDistance(Point2 a, Point2 b) {
        return Vector2.squaredLengthOf(b.getX() - a.getX(), b.getY() - a.getY());
    }

    /**
     * Same formula as the nonrational 2D case, applied to the Euclidean points.
     */
    @Override
    public double lineDistanceSquared(HomogeneousPoint2 a, HomogeneousPoint2 b, HomogeneousPoint2 p) {
        // All three points are divided by their weights first, so rescaling a homogeneous point by
        // any nonzero factor leaves the result unchanged.
        final Point2 ea = a.toVector2(), eb = b.toVector2(), ep = p.toVector2();
        return PolynomialSolver.square(eb.vectorTo(ea).cross(ep.vectorTo(eb))) / ep.vectorTo(ea).lengthSquared();
    }

    @Override
    public Vector2 vectorTo(Point2 a, Point2 b) {
        return a.vectorTo(b);
    }

    @Override
    public double dotProduct(Vector2 a, Vector2 b) {
        return a.dot(b);
    }

    @Override
    public Point2 asPoint(HomogeneousPoint2 p) {
        return p.toVector2();
    }

    /**
     * A vector at infinity (w = 0) keeps x and y; otherwise they are divided by w.
     */
    @Override
    public Vector2 asVector(HomogeneousPoint2 d) {
        final double w = d.getW();
        // For example (4, 6 | 2) gives (2, 3), and (4, 6 | 0) stays (4, 6).
        return w == 0 ? new FixedPoint(d.getX(), d.getY()) : new FixedPoint(d.getX() / w, d.getY() / w);
    }

    /**
     * The point is mapped as (x, y, 0, w); the resulting z is dropped.
     */
    @Override
    public HomogeneousPoint2 transform(Transform transform, HomogeneousPoint2 p) {
        final HomogeneousPoint h = transform.transformAffine(p);
        return new HomogeneousPoint2Impl(h.getX(), h.getY(), h.getW());
    }

    @Override
    public HomogeneousPoint2 transformVector(Transform transform, HomogeneousPoint2 d) {
        // Vectors take the same path as points; only their w tells them apart.
        return transform(transform, d);
    }

    @Override
    public Point3 transformToPoint2D(Transform transform, Point2 p) {
        return transform.transformPoint2(p);
    }

    @Override
    public Vector3 transformToVector(Transform transform, Vector2 d) {
        return transform.transformVector2(d);
    }

    @Override
    public HomogeneousPoint transformToWeight(Transform transform, HomogeneousPoint2 p) {
        // Unlike transform, this returns the result of transformAffine whole, with its z kept.
        return transform.transformAffine(p);
    }

    /**
     * The translation is scaled by w, w is kept.
     */
    @Override
    public HomogeneousPoint2 transform(AffineMap map, HomogeneousPoint2 p) {
        return map.transformPoint3(p);
    }

    /**
     * Interpolates the raw homogeneous components.
     */
    @Override
    public HomogeneousPoint2 interpolate(double t, HomogeneousPoint2 a, HomogeneousPoint2 b) {
        final double ct = 1 - t;
        // Because the weights are blended too, the result is not the Euclidean midpoint: t = 0.5
        // on (2, 0 | 2) and (4, 0 | 1) gives (3, 0 | 1.5), which is (2, 0), while the Euclidean
        // points (1, 0) and (4, 0) have midpoint (2.5, 0).
        return new HomogeneousPoint2Impl(ct * a.getX() + t * b.getX(), ct * a.getY() + t * b.getY(), ct * a.getW() + t * b.getW());
    }

    @Override
    public Point3 toPoint3D(HomogeneousPoint2 p) {
        return p.toVector2().toPoint3();
    }

    @Override
    public Point2 toPoint2D(HomogeneousPoint2 p) {
        return p.toVector2();
    }

    @Override
    public HomogeneousPoint toWeight(HomogeneousPoint2 p) {
        return p.toVector4();
    }

    @Override
    public void emit(PointSink sink, HomogeneousPoint2 p) {
        // Sinks get only the Euclidean point; the weight is not passed on.
        sink.addPoint(p.toVector2());
    }

    @Override
    public void emit(Point3DSink sink, HomogeneousPoint2 p) {
        sink.addPoint(p.toVector2());
    }

    @Override
    public void addInPlace(MutableHomogeneousVector2 mp, MutableHomogeneousVector2 b) {
        mp.addInPlace(b);
    }

    @Override
    public void addScaled(MutableHomogeneousVector2 mp, MutableHomogeneousVector2 b, double scale) {
        // Adds scale times each component of b, w included, so mp stays a weighted sum.
        mp.add(b.x * scale, b.y * scale, b.w * scale);
    }

    @Override
    public void addScaled(MutableHomogeneousVector2 mp, HomogeneousPoint2 b, double scale) {
        mp.add(b.getX() * scale, b.getY() * scale, b.getW() * scale);
    }

    @Override
    public void scaleAndAdd(MutableHomogeneousVector2 mp, double scale, MutableHomogeneousVector2 addend) {
        // Scaling before adding gives mp = scale * mp + addend; for mp (1, 1 | 1), scale 2 and
        // addend (1, 0 | 1) that is (3, 2 | 3). Reversing the two steps would scale the addend as
        // well.
        mp.scaleInPlace(scale);
        mp.addInPlace(addend);
    }

    @Override
    public void scaleInPlace(MutableHomogeneousVector2 mp, double p) {
        mp.scaleInPlace(p);
    }

    @Override
    public PointCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> sequenceOf(PersistentList<? extends HomogeneousPoint2> points) {
        return new PointCurve<>(this, points);
    }
}
