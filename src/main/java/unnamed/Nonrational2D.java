/*
 * Plain two-dimensional space: points are Point2, accumulators MutablePoint2Impl and vectors
 * Vector2. The same Point2 and Vector2 types also serve as the distance and dot-product forms, so
 * asPoint and asVector hand back their argument and squaredDistance reuses distanceSquared. Most
 * methods forward to the point, vector, transform or map classes. The accumulator methods change
 * their first argument in place and return nothing.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Shapes;

final class Nonrational2D extends Dimension<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> {
    Nonrational2D() {}

    @Override
    public String toString() {
        return "nonrational 2D";
    }

    @Override
    public boolean isRational() {
        return false;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public PersistentList<Axis> getAffineTypes() {
        // Affine axes and the full type list are the same XY list object.
        return zeroTypes;
    }

    @Override
    public PersistentList<Axis> getTypeList() {
        return zeroTypes;
    }

    @Override
    public int getDimension() {
        // Fixed at 2 rather than counted from the type list.
        return 2;
    }

    @Override
    public Point2 getOrigin() {
        // A shared constant, so newPointList fills every slot with this one instance.
        return Point2.ORIGIN;
    }

    @Override
    public Point2 copy(Point2 p) {
        return p.copy();
    }

    @Override
    public MutablePoint2Impl newMutablePoint() {
        return new MutablePoint2Impl();
    }

    @Override
    public MutablePoint2Impl toMutable(Point2 p) {
        return new MutablePoint2Impl(p);
    }

    @Override
    public Point2 toPoint(MutablePoint2Impl p) {
        return p.toPoint();
    }

    @Override
    public Vector2 toVector(MutablePoint2Impl p) {
        return new FixedPoint(p);
    }

    @Override
    public Vector2 zeroVector() {
        return Vector2.ZERO;
    }

    @Override
    public Vector2 add(Vector2 a, Vector2 b) {
        return a.add(b);
    }

    @Override
    public Vector2 scale(Vector2 a, double scale) {
        return a.scale2(scale);
    }

    @Override
    public MutablePoint2Impl[] newMutableArray(int size) {
        return new MutablePoint2Impl[size];
    }

    @Override
    public Point2[] newPointArray(int size) {
        return new Point2[size];
    }

    @Override
    public void setZero(MutablePoint2Impl mp) {
        // Clears the accumulator's two fields directly instead of allocating a new one.
        mp.y = 0;
        mp.x = 0;
    }

    @Override
    public double distanceSquared(Point2 a, Point2 b) {
        // Sums the squared coordinate differences, e.g. (0, 0) to (3, 4) gives 9 + 16 = 25.
        return Vector2.squaredLengthOf(b.getX() - a.getX(), b.getY() - a.getY());
    }

    @Override
    public double squaredDistance(Point2 a, Point2 b) {
        return distanceSquared(a, b);
    }

    @Override
    public double lineDistanceSquared(Point2 a, Point2 b, Point2 p) {
        // Squares the scalar 2D cross product of the vectors from b to a and from p to b, then
        // divides by the squared length from p to a. When p equals a that length is zero, and the
        // double division yields an infinite or NaN result instead of throwing.
        return PolynomialSolver.square(b.vectorTo(a).cross(p.vectorTo(b))) / p.vectorTo(a).lengthSquared();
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
    public Point2 midpoint(Point2 a, Point2 b) {
        return Shapes.midpoint(a, b);
    }

    @Override
    public Point2 transform(Transform transform, Point2 p) {
        // transformPoint2 yields a Point3; toPoint2 reduces it back to the 2D point type, while
        // transformToPoint2D below returns the Point3 unreduced.
        return transform.transformPoint2(p).toPoint2();
    }

    @Override
    public Vector2 transformVector(Transform transform, Vector2 d) {
        return transform.transformVector2(d).toVector2();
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
    public HomogeneousPoint transformToWeight(Transform transform, Point2 p) {
        // The point is lifted with toPoint3 first because transformHomogeneous takes the 3D form.
        return transform.transformHomogeneous(p.toPoint3());
    }

    @Override
    public Point2 transform(AffineMap map, Point2 p) {
        return map.transform(p);
    }

    @Override
    public Point2 interpolate(double t, Point2 a, Point2 b) {
        double ct = 1 - t;
        // Linear blend: t = 0 gives a and t = 1 gives b, and values outside [0, 1] extrapolate.
        // For example, t = 0.25 between (0, 0) and (4, 8) gives (0.75·0 + 0.25·4, 0.75·0 + 0.25·8)
        // = (1, 2).
        return new Point2Impl(ct * a.getX() + t * b.getX(), ct * a.getY() + t * b.getY());
    }

    @Override
    public Point3 toPoint3D(Point2 p) {
        return p.toPoint3();
    }

    @Override
    public Point2 toPoint2D(Point2 p) {
        return p;
    }

    @Override
    public Point2 asPoint(Point2 p) {
        return p;
    }

    @Override
    public Vector2 asVector(Vector2 d) {
        return d;
    }

    @Override
    public HomogeneousPoint toWeight(Point2 p) {
        return new HomogeneousWrapper(p);
    }

    @Override
    public void emit(PointSink sink, Point2 p) {
        sink.addPoint(p);
    }

    @Override
    public void emit(Point3DSink sink, Point2 p) {
        sink.addPoint(p);
    }

    @Override
    public void addInPlace(MutablePoint2Impl mp, MutablePoint2Impl b) {
        mp.addInPlace(b);
    }

    @Override
    public void addScaled(MutablePoint2Impl mp, MutablePoint2Impl b, double scale) {
        // Adds b times scale to mp and leaves b untouched; mp (1, 1), b (2, 3) and scale 2 give
        // (5, 7).
        mp.addInPlace(b.x * scale, b.y * scale);
    }

    @Override
    public void addScaled(MutablePoint2Impl mp, Point2 b, double scale) {
        mp.addInPlace(b.getX() * scale, b.getY() * scale);
    }

    @Override
    public void scaleAndAdd(MutablePoint2Impl mp, double scale, MutablePoint2Impl addend) {
        // Scaling must come before adding so the result is mp·scale + addend; in the other order
        // the addend would be scaled too. mp (1, 2), scale 3 and addend (1, 1) give (3, 6) then
        // (4, 7).
        mp.scaleInPlace(scale);
        mp.addInPlace(addend);
    }

    @Override
    public void scaleInPlace(MutablePoint2Impl mp, double p) {
        mp.scaleInPlace(p);
    }

    @Override
    public PointCurve sequenceOf(PersistentList points) {
        // Binds the new curve to this dimension so the curve's point arithmetic goes through these
        // methods.
        return new PointCurve<>(this, points);
    }
}
