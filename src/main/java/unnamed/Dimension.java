/*
 * Describes one coordinate space as an object that generic code asks to create, copy, combine,
 * measure, transform and emit points, so that code never names the concrete point classes. P is
 * the point type, MP a mutable accumulator that the in-place methods update, and D a vector type.
 * PE and DE are the types that squaredDistance, vectorTo and dotProduct work in, reached from P
 * and D through asPoint and asVector. The constructor is package-private, and four shared
 * instances are exposed as constants.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Dimension<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint> {

    /**
     * Axis lists shared by subclasses, which return one of them from getAffineTypes and
     * getTypeList; the plain 2D space, for example, returns the XY list for both.
     */
    PersistentList<Axis> zeroTypes = Axis.XY;
    PersistentList<Axis> oneTypes = Axis.XYZ;
    PersistentList<Axis> twoTypes = Axis.XYW;
    PersistentList<Axis> pointTypes = Axis.ALL_AXES;

    Dimension() {
    }

    public abstract boolean isRational();
    public abstract boolean isFlat();
    public abstract PersistentList<Axis> getAffineTypes();

    public abstract PersistentList<Axis> getTypeList();
    /**
     * Default counts the axes in the type list; both plain subclasses override it with fixed
     * values.
     */
    public int getDimension() { return getTypeList().size(); }
    public abstract P getOrigin();
    public abstract P copy(P p);
    /**
     * Builds a list of exactly size entries, each whatever getOrigin returns. When that is a
     * shared constant, as in the plain subclasses, every entry is the same object. Size zero gives
     * an empty list.
     */
    public List<P> newPointList(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Size cannot be negative!");
        }
        List<P> out = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            out.add(getOrigin());
        }
        return out;
    }

    public abstract MP newMutablePoint();
    /**
     * Starts from a fresh accumulator and loads p into it through set, so p may be any
     * ControlPoint, not only P.
     */
    public MP copyToMutable(ControlPoint p) {
        MP out = newMutablePoint();
        out.set(p);
        return out;
    }
    public abstract MP toMutable(P p);
    public abstract P toPoint(MP p);

    public abstract D toVector(MP p);
    public abstract D zeroVector();
    public abstract D add(D a, D b);
    public abstract D scale(D a, double scale);

    public abstract MP[] newMutableArray(int size);
    /**
     * newMutableArray only allocates; setAll then puts a separate fresh accumulator in every slot,
     * so an in-place update on one slot never reaches another.
     */
    public MP[] newFilledMutableArray(int size) {
        MP[] out = newMutableArray(size);
        Arrays.setAll(out, i -> newMutablePoint());
        return out;
    }

    public abstract P[] newPointArray(int size);

    public abstract void setZero(MP mp);
    public abstract double distanceSquared(P a, P b);
    public abstract double squaredDistance(PE a, PE b);
    public abstract double lineDistanceSquared(P a, P b, P p);
    public abstract DE vectorTo(PE a, PE b);
    public abstract double dotProduct(DE a, DE b);

    public abstract PE asPoint(P p);
    public abstract DE asVector(D d);

    /**
     * Default interpolates at t = 0.5; both plain subclasses override it with Shapes.midpoint.
     */
    public P midpoint(P a, P b) { return interpolate(0.5, a, b); }

    public abstract P transform(Transform transform, P p);

    public abstract D transformVector(Transform transform, D d);
    public abstract Point3 transformToPoint2D(Transform transform, PE p);
    public abstract Vector3 transformToVector(Transform transform, DE d);
    public abstract HomogeneousPoint transformToWeight(Transform transform, P p);

    public abstract P transform(AffineMap map, P p);

    public abstract P interpolate(double t, P a, P b);

    public abstract Point3 toPoint3D(P p);
    public abstract Point2 toPoint2D(P p);
    public abstract HomogeneousPoint toWeight(P p);

    public abstract void emit(PointSink sink, P p);
    public abstract void emit(Point3DSink sink, P p);

    public abstract void addInPlace(MP mp, MP b);
    public abstract void addScaled(MP mp, MP b, double scale);
    public abstract void addScaled(MP mp, P b, double scale);

    public abstract void scaleAndAdd(MP mp, double scale, MP addend);
    public abstract void scaleInPlace(MP mp, double p);
    /**
     * Scales by the reciprocal, so dividing (4, 6) by 2 scales by 0.5 to (2, 3); a zero divisor
     * gives an infinite factor under double arithmetic rather than an exception.
     */
    public void divideBy(MP mp, double p) {
        scaleInPlace(mp, 1/p);
    }

    public abstract PointCurve<P, MP, D, PE, DE> sequenceOf(PersistentList<? extends P> points);

    /**
     * Shared instances. RATIONAL_2D uses HomogeneousPoint2 as both its point and its vector type.
     */
    public static final Dimension<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> NONRATIONAL_2D = new Nonrational2D();
    public static final Dimension<Point3, MutablePoint, Vector3, Point3, Vector3> NONRATIONAL_3D = new Nonrational3D();
    public static final Dimension<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> RATIONAL_2D = new Rational2D();
    public static final Dimension<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> RATIONAL_3D = new Rational3D();
}
