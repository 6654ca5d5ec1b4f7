/*
 * Supplies the rational 3D case of Dimension: stored points are homogeneous (x, y, z | w), the
 * mutable accumulator type is Interval with fields x, y, z and w, and the Euclidean Point3 and
 * Vector3 forms come from dividing by w. Addition, scaling, interpolation and the in-place
 * accumulator methods act on all four weighted components, while distances, emitted points,
 * toPoint3D and toPoint2D use the Euclidean forms. Points and vectors share one homogeneous type,
 * so both go through transformVector4, and toWeight returns its argument as it is. A sum starts
 * from newMutablePoint or setZero, grows with addScaled or scaleAndAdd, and becomes immutable
 * through toPoint.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;

/**
 * Homogeneous 3D points (x, y, z | w). Points and vectors are both HomogeneousPoint; their
 * Euclidean forms are Point3 and Vector3, reached by dividing by w.
 */
final class Rational3D extends Dimension<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> {
    Rational3D() {}

    @Override
    public String toString() {
        return "rational 3D";
    }

    @Override
    public boolean isRational() {
        return true;
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public PersistentList<Axis> getAffineTypes() {
        return oneTypes;
    }

    @Override
    public PersistentList<Axis> getTypeList() {
        return pointTypes;
    }

    /**
     * A constant, which must stay equal to the size of pointTypes (x, y, z and w).
     */
    @Override
    public int getDimension() {
        return 4;
    }

    @Override
    public HomogeneousPoint getOrigin() {
        return HomogeneousPoint.IDENTITY;
    }

    @Override
    public HomogeneousPoint copy(HomogeneousPoint p) {
        return p.copy();
    }

    @Override
    public Interval newMutablePoint() {
        return new Interval();
    }

    @Override
    public Interval toMutable(HomogeneousPoint p) {
        return new Interval(p);
    }

    /**
     * toPoint and toVector build the same HomogeneousPointImpl from the accumulator.
     */
    @Override
    public HomogeneousPoint toPoint(Interval p) {
        return new HomogeneousPointImpl(p);
    }

    @Override
    public HomogeneousPoint toVector(Interval p) {
        return new HomogeneousPointImpl(p);
    }

    /**
     * All components zero, w included.
     */
    @Override
    public HomogeneousPoint zeroVector() {
        return HomogeneousPoint.IDEAL;
    }

    @Override
    public HomogeneousPoint add(HomogeneousPoint a, HomogeneousPoint b) {
        return a.plus(b);
    }

    @Override
    public HomogeneousPoint scale(HomogeneousPoint a, double scale) {
        return a.scale(scale);
    }

    @Override
    public Interval[] newMutableArray(int size) {
        return new Interval[size];
    }

    @Override
    public HomogeneousPoint[] newPointArray(int size) {
        return new HomogeneousPoint[size];
    }

    @Override
    public void setZero(Interval mp) {
        // The weight is cleared along with x, y and z, since the accumulator methods also sum w
        // and a leftover weight would skew the later division.
        mp.set(0, 0, 0, 0);
    }

    /**
     * Measured between the Euclidean points.
     */
    @Override
    public double distanceSquared(HomogeneousPoint a, HomogeneousPoint b) {
        return squaredDistance(a.toPoint(), b.toPoint());
    }

    @Override
    public double squaredDistance(Point3 a, Point3 b) {
        return Vector3.squaredLengthOf(b.getX() - a.getX(), b.getY() - a.getY(), b.getZ() - a.getZ());
    }

    /**
     * Same formula as the nonrational 3D case, applied to the Euclidean points.
     */
    @Override
    public double lineDistanceSquared(HomogeneousPoint a, HomogeneousPoint b, HomogeneousPoint p) {
        // Each point is divided by its weight first, so rescaling a homogeneous point by any
        // nonzero factor leaves the result unchanged.
        final Point3 ea = a.toPoint(), eb = b.toPoint(), ep = p.toPoint();
        return eb.vectorTo(ea).cross(ep.vectorTo(eb)).lengthSquared() / ep.vectorTo(ea).lengthSquared();
    }

    @Override
    public Vector3 vectorTo(Point3 a, Point3 b) {
        return a.vectorTo(b);
    }

    @Override
    public double dotProduct(Vector3 a, Vector3 b) {
        return a.dot(b);
    }

    @Override
    public Point3 asPoint(HomogeneousPoint p) {
        return p.toPoint();
    }

    /**
     * A vector at infinity (w = 0) keeps x, y and z; otherwise they are divided by w.
     */
    @Override
    public Vector3 asVector(HomogeneousPoint d) {
        final double w = d.getW();
        // For example (2, 4, 6 | 2) gives (1, 2, 3); with w = 0 the components are returned as
        // they are.
        return w == 0 ? new Point3DAlt(d.getX(), d.getY(), d.getZ())
                      : new Point3DAlt(d.getX() / w, d.getY() / w, d.getZ() / w);
    }

    @Override
    public HomogeneousPoint transform(Transform transform, HomogeneousPoint p) {
        return transform.transformVector4(p);
    }

    @Override
    public HomogeneousPoint transformVector(Transform transform, HomogeneousPoint d) {
        // Same full 4D map as for points; w alone separates a direction from a position.
        return transform.transformVector4(d);
    }

    @Override
    public Point3 transformToPoint2D(Transform transform, Point3 p) {
        // This one takes a Euclidean Point3 and applies transformPoint directly, with no weight
        // involved.
        return transform.transformPoint(p);
    }

    @Override
    public Vector3 transformToVector(Transform transform, Vector3 d) {
        return transform.transform(d);
    }

    @Override
    public HomogeneousPoint transformToWeight(Transform transform, HomogeneousPoint p) {
        return transform.transformVector4(p);
    }

    /**
     * The map acts on x and y, its translation scaled by w; z and w pass through unchanged.
     */
    @Override
    public HomogeneousPoint transform(AffineMap map, HomogeneousPoint p) {
        final double x = p.getX(), y = p.getY(), w = p.getW();
        // With m00 = m11 = 1, m02 = 1 and the other entries 0, p = (1, 0, 5 | 2) becomes (3, 0, 5
        // | 2): Euclidean x goes from 0.5 to 1.5, a shift of exactly 1 because the translation is
        // multiplied by w.
        return new HomogeneousPointImpl(map.m00() * x + map.m01() * y + map.m02() * w,
                                        map.m10() * x + map.m11() * y + map.m12() * w,
                                        p.getZ(), w);
    }

    /**
     * Interpolates the raw homogeneous components.
     */
    @Override
    public HomogeneousPoint interpolate(double t, HomogeneousPoint a, HomogeneousPoint b) {
        final double ct = 1 - t;
        // Weights are blended too, so t = 0.5 on (2, 0, 0 | 2) and (4, 0, 0 | 1) gives (3, 0, 0 |
        // 1.5), Euclidean x 2, not the midpoint 2.5 of x 1 and x 4.
        return new HomogeneousPointImpl(ct * a.getX() + t * b.getX(), ct * a.getY() + t * b.getY(),
                                        ct * a.getZ() + t * b.getZ(), ct * a.getW() + t * b.getW());
    }

    @Override
    public Point3 toPoint3D(HomogeneousPoint p) {
        return p.toPoint();
    }

    @Override
    public Point2 toPoint2D(HomogeneousPoint p) {
        // The weight is divided out first; toPoint2 then gives the 2D form.
        return p.toPoint().toPoint2();
    }

    @Override
    public HomogeneousPoint toWeight(HomogeneousPoint p) {
        // The homogeneous point already is the weighted 4D form, so no conversion or new object is
        // needed.
        return p;
    }

    @Override
    public void emit(PointSink sink, HomogeneousPoint p) {
        // Sinks get only the Euclidean point; the weight is dropped.
        sink.addPoint(p.toPoint());
    }

    @Override
    public void emit(Point3DSink sink, HomogeneousPoint p) {
        sink.addPoint(p.toPoint());
    }

    @Override
    public void addInPlace(Interval mp, Interval b) {
        mp.add(b);
    }

    @Override
    public void addScaled(Interval mp, Interval b, double scale) {
        // Passes scale times each of b's four components, w included, to translate.
        mp.translate(b.x * scale, b.y * scale, b.z * scale, b.w * scale);
    }

    @Override
    public void addScaled(Interval mp, HomogeneousPoint b, double scale) {
        mp.translate(b.getX() * scale, b.getY() * scale, b.getZ() * scale, b.getW() * scale);
    }

    @Override
    public void scaleAndAdd(Interval mp, double scale, Interval addend) {
        // This order gives mp = scale * mp + addend; swapping the steps would scale the addend as
        // well.
        mp.scaleInPlace(scale);
        mp.add(addend);
    }

    @Override
    public void scaleInPlace(Interval mp, double p) {
        mp.scaleInPlace(p);
    }

    @Override
    public PointCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> sequenceOf(PersistentList<? extends HomogeneousPoint> points) {
        return new PointCurve<>(this, points);
    }
}
