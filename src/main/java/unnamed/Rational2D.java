package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;

/**
 * Homogeneous 2D points (x, y | w). Points and vectors are both Point32; their Euclidean forms
 * are Point2 and Vector2, reached by dividing by w.
 */
final class Rational2D extends Dimension<Point32, MutableHomogeneousVector2, Point32, Point2, Vector2> {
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
    public Point32 getOrigin() {
        return Point32.ORIGIN;
    }

    @Override
    public Point32 copy(Point32 p) {
        return p.copy();
    }

    @Override
    public MutableHomogeneousVector2 newMutablePoint() {
        return new MutableHomogeneousVector2();
    }

    @Override
    public MutableHomogeneousVector2 toMutable(Point32 p) {
        return new MutableHomogeneousVector2(p);
    }

    @Override
    public Point32 toPoint(MutableHomogeneousVector2 p) {
        return new Point33(p);
    }

    @Override
    public Point32 toVector(MutableHomogeneousVector2 p) {
        return new Point33(p);
    }

    /**
     * All components zero, w included.
     */
    @Override
    public Point32 zeroVector() {
        return Point32.AT_INFINITY;
    }

    @Override
    public Point32 add(Point32 a, Point32 b) {
        return a.add(b);
    }

    @Override
    public Point32 scale(Point32 a, double scale) {
        return a.scaled(scale);
    }

    @Override
    public MutableHomogeneousVector2[] newMutableArray(int size) {
        return new MutableHomogeneousVector2[size];
    }

    @Override
    public Point32[] newPointArray(int size) {
        return new Point32[size];
    }

    @Override
    public void setZero(MutableHomogeneousVector2 mp) {
        mp.w = 0;
        mp.y = 0;
        mp.x = 0;
    }

    /**
     * Measured between the Euclidean points, e.g. (2, 0 | 2) and (4, 0 | 1) are 9 apart squared.
     */
    @Override
    public double distanceSquared(Point32 a, Point32 b) {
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
    public double lineDistanceSquared(Point32 a, Point32 b, Point32 p) {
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
    public Point2 asPoint(Point32 p) {
        return p.toVector2();
    }

    /**
     * A vector at infinity (w = 0) keeps x and y; otherwise they are divided by w.
     */
    @Override
    public Vector2 asVector(Point32 d) {
        final double w = d.getW();
        return w == 0 ? new FixedPoint(d.getX(), d.getY()) : new FixedPoint(d.getX() / w, d.getY() / w);
    }

    /**
     * The point is mapped as (x, y, 0, w); the resulting z is dropped.
     */
    @Override
    public Point32 transform(Transform transform, Point32 p) {
        final HomogeneousPoint h = transform.transformAffine(p);
        return new Point33(h.getX(), h.getY(), h.getW());
    }

    @Override
    public Point32 transformVector(Transform transform, Point32 d) {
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
    public HomogeneousPoint transformToWeight(Transform transform, Point32 p) {
        return transform.transformAffine(p);
    }

    /**
     * The translation is scaled by w, w is kept.
     */
    @Override
    public Point32 transform(AffineMap map, Point32 p) {
        return map.transformPoint3(p);
    }

    /**
     * Interpolates the raw homogeneous components.
     */
    @Override
    public Point32 interpolate(double t, Point32 a, Point32 b) {
        final double ct = 1 - t;
        return new Point33(ct * a.getX() + t * b.getX(), ct * a.getY() + t * b.getY(), ct * a.getW() + t * b.getW());
    }

    @Override
    public Point3 toPoint3D(Point32 p) {
        return p.toVector2().toPoint3();
    }

    @Override
    public Point2 toPoint2D(Point32 p) {
        return p.toVector2();
    }

    @Override
    public HomogeneousPoint toWeight(Point32 p) {
        return p.toVector4();
    }

    @Override
    public void emit(PointSink sink, Point32 p) {
        sink.addPoint(p.toVector2());
    }

    @Override
    public void emit(Point3DSink sink, Point32 p) {
        sink.addPoint(p.toVector2());
    }

    @Override
    public void addInPlace(MutableHomogeneousVector2 mp, MutableHomogeneousVector2 b) {
        mp.addInPlace(b);
    }

    @Override
    public void addScaled(MutableHomogeneousVector2 mp, MutableHomogeneousVector2 b, double scale) {
        mp.add(b.x * scale, b.y * scale, b.w * scale);
    }

    @Override
    public void addScaled(MutableHomogeneousVector2 mp, Point32 b, double scale) {
        mp.add(b.getX() * scale, b.getY() * scale, b.getW() * scale);
    }

    @Override
    public void scaleAndAdd(MutableHomogeneousVector2 mp, double scale, MutableHomogeneousVector2 addend) {
        mp.scaleInPlace(scale);
        mp.addInPlace(addend);
    }

    @Override
    public void scaleInPlace(MutableHomogeneousVector2 mp, double p) {
        mp.scaleInPlace(p);
    }

    @Override
    public PointCurve<Point32, MutableHomogeneousVector2, Point32, Point2, Vector2> sequenceOf(PersistentList<? extends Point32> points) {
        return new PointCurve<>(this, points);
    }
}
