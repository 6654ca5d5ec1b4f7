/*
 * Plain three-dimensional space: points are Point3, accumulators MutablePoint and vectors Vector3.
 * These point and vector types also serve as the distance and dot-product forms, so asPoint and
 * asVector return their argument unchanged. Methods mostly forward to the point, vector and
 * transform classes. Accumulator methods update their first argument in place. Affine maps act
 * only on x and y and carry z through untouched.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Shapes;

final class Nonrational3D extends Dimension<Point3, MutablePoint, Vector3, Point3, Vector3> {
    Nonrational3D() {}

    @Override
    public String toString() {
        return "nonrational 3D";
    }

    @Override
    public boolean isRational() {
        return false;
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public PersistentList<Axis> getAffineTypes() {
        // Affine axes and the full type list are the same XYZ list object.
        return oneTypes;
    }

    @Override
    public PersistentList<Axis> getTypeList() {
        return oneTypes;
    }

    @Override
    public int getDimension() {
        // Fixed at 3 rather than counted from the type list.
        return 3;
    }

    @Override
    public Point3 getOrigin() {
        return Point3.ORIGIN;
    }

    @Override
    public Point3 copy(Point3 p) {
        return p.copy();
    }

    @Override
    public MutablePoint newMutablePoint() {
        return new MutablePoint();
    }

    @Override
    public MutablePoint toMutable(Point3 p) {
        return new MutablePoint(p);
    }

    @Override
    public Point3 toPoint(MutablePoint p) {
        return p.toPoint3();
    }

    @Override
    public Vector3 toVector(MutablePoint p) {
        // Builds the vector form of the accumulator as a Point3DAlt.
        return new Point3DAlt(p);
    }

    @Override
    public Vector3 zeroVector() {
        return Vector3.ZERO;
    }

    @Override
    public Vector3 add(Vector3 a, Vector3 b) {
        return a.add(b);
    }

    @Override
    public Vector3 scale(Vector3 a, double scale) {
        return a.scale2(scale);
    }

    @Override
    public MutablePoint[] newMutableArray(int size) {
        return new MutablePoint[size];
    }

    @Override
    public Point3[] newPointArray(int size) {
        return new Point3[size];
    }

    @Override
    public void setZero(MutablePoint mp) {
        // Clears all three fields of the existing accumulator rather than replacing it.
        mp.z = 0;
        mp.y = 0;
        mp.x = 0;
    }

    @Override
    public double distanceSquared(Point3 a, Point3 b) {
        // Sums squared differences on all three axes, e.g. the origin to (1, 2, 2) gives 1 + 4 + 4
        // = 9.
        return Vector3.squaredLengthOf(b.getX() - a.getX(), b.getY() - a.getY(), b.getZ() - a.getZ());
    }

    @Override
    public double squaredDistance(Point3 a, Point3 b) {
        return distanceSquared(a, b);
    }

    @Override
    public double lineDistanceSquared(Point3 a, Point3 b, Point3 p) {
        // Takes the squared length of the cross product of the vectors from b to a and from p to b
        // and divides it by the squared distance from p to a. When p equals a the divisor is zero,
        // and double division gives an infinite or NaN result, not an exception.
        return b.vectorTo(a).cross(p.vectorTo(b)).lengthSquared() / p.vectorTo(a).lengthSquared();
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
    public Point3 midpoint(Point3 a, Point3 b) {
        return Shapes.midpoint(a, b);
    }

    @Override
    public Point3 transform(Transform transform, Point3 p) {
        return transform.transformPoint3(p);
    }

    @Override
    public Vector3 transformVector(Transform transform, Vector3 d) {
        return transform.transformVector3(d);
    }

    @Override
    public Point3 transformToPoint2D(Transform transform, Point3 p) {
        // Here this returns the same 3D result as transform, with no reduction to two coordinates.
        return transform.transformPoint3(p);
    }

    @Override
    public Vector3 transformToVector(Transform transform, Vector3 d) {
        return transform.transformVector3(d);
    }

    @Override
    public HomogeneousPoint transformToWeight(Transform transform, Point3 p) {
        return transform.transformHomogeneous(p);
    }

    @Override
    public Point3 transform(AffineMap map, Point3 p) {
        // The map is applied to the x and y part only and the original z is reattached, so p (1,
        // 2, 5) maps (1, 2) and keeps z = 5.
        return map.transform(p.toPoint2()).withZ(p.getZ());
    }

    @Override
    public Point3 interpolate(double t, Point3 a, Point3 b) {
        double ct = 1 - t;
        // Linear blend on each axis; t = 0.5 between the origin and (2, 4, 6) gives (1, 2, 3), and
        // t outside [0, 1] extrapolates.
        return new Point3DImpl(ct * a.getX() + t * b.getX(), ct * a.getY() + t * b.getY(), ct * a.getZ() + t * b.getZ());
    }

    @Override
    public Point2 toPoint2D(Point3 p) {
        // Uses the same toPoint2 reduction that the affine transform applies before it reattaches
        // z.
        return p.toPoint2();
    }

    @Override
    public Point3 toPoint3D(Point3 p) {
        return p;
    }

    @Override
    public Point3 asPoint(Point3 p) {
        return p;
    }

    @Override
    public Vector3 asVector(Vector3 d) {
        return d;
    }

    @Override
    public HomogeneousPoint toWeight(Point3 p) {
        return new HomogeneousWrapper(p);
    }

    @Override
    public void emit(PointSink sink, Point3 p) {
        sink.addPoint(p);
    }

    @Override
    public void emit(Point3DSink sink, Point3 p) {
        sink.addPoint(p);
    }

    @Override
    public void addInPlace(MutablePoint mp, MutablePoint b) {
        // The cast makes overload resolution use the Coordinates parameter type for b.
        mp.addInPlace((Coordinates) b);
    }

    @Override
    public void addScaled(MutablePoint mp, MutablePoint b, double scale) {
        // Adds b times scale to each of mp's three fields and leaves b untouched; mp (1, 1, 1), b
        // (1, 2, 3) and scale 2 give (3, 5, 7).
        mp.addInPlace(b.x * scale, b.y * scale, b.z * scale);
    }

    @Override
    public void addScaled(MutablePoint mp, Point3 b, double scale) {
        mp.addInPlace(b.getX() * scale, b.getY() * scale, b.getZ() * scale);
    }

    @Override
    public void scaleAndAdd(MutablePoint mp, double scale, MutablePoint addend) {
        // Scaling comes first so the result is mp·scale + addend; mp (1, 1, 1), scale 2 and addend
        // (0, 0, 1) give (2, 2, 3).
        mp.scaleInPlace(scale);
        mp.addInPlace((Coordinates) addend);
    }

    @Override
    public void scaleInPlace(MutablePoint mp, double p) {
        mp.scaleInPlace(p);
    }

    @Override
    public PointCurve sequenceOf(PersistentList points) {
        // Binds the new curve to this dimension, so its arithmetic runs through the methods above.
        return new PointCurve<>(this, points);
    }
}
