package unnamed;

import de.torrino.geom.Angle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A transformation of 3D space given by a 4x4 matrix, mRC() being the element in row R and
 * column C:
 * <pre>
 * [ m00 m01 m02 m03 ]   [ x ]
 * [ m10 m11 m12 m13 ] × [ y ]
 * [ m20 m21 m22 m23 ]   [ z ]
 * [ m30 m31 m32 m33 ]   [ w ]
 * </pre>
 * Points are taken as (x, y, z, 1), vectors as (x, y, z, 0). In a product {@code a × b} the
 * transform b is applied first; compose, concat, combine, times, then and multiply all build
 * this product.
 */
public interface Transform {
    /** The identity transform. */
    Transform IDENTITY = new Matrix4Impl(
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1);

    /** The default transform: the identity. */
    Transform DEFAULT = IDENTITY;

    double m00();
    double m01();
    double m02();
    double m03();
    double m10();
    double m11();
    double m12();
    double m13();
    double m20();
    double m21();
    double m22();
    double m23();
    double m30();
    double m31();
    double m32();
    double m33();

    default double getM00() { return m00(); }
    default double getM01() { return m01(); }
    default double getM02() { return m02(); }
    default double getM10() { return m10(); }
    default double getM11() { return m11(); }
    default double getM12() { return m12(); }
    default double getM20() { return m20(); }
    default double getM21() { return m21(); }
    default double getM22() { return m22(); }
    default double getM30() { return m30(); }
    default double getM31() { return m31(); }
    default double getM32() { return m32(); }

    /** Applies the upper-left 3x3 block to a vector. */
    Vector3 transform(Vector3 v);

    /** Applies the whole matrix to (x, y, z, 1) and divides by the resulting w. */
    Point3 transformPoint(Point3 point);

    /** Applies the matrix to the vector (x, y, 0). */
    Vector3 transformVector2(Vector2 v);

    /** Applies the matrix to the point (x, y, 0, 1) and divides by the resulting w. */
    Point3 transformPoint2(Point2 point);

    /** The undivided image of the point; the weight is set to the reciprocal of w. */
    MutablePoint transformHomogeneous(MutablePoint point);

    /** As transformHomogeneous, for the point (x, y, 0, 1). */
    MutablePoint transformHomogeneous2(MutablePoint2Impl point);

    /** The product this × gj; null counts as identity. */
    Transform multiply(Transform gj);

    Interval transformedCopy(Interval interval);

    void transformInPlace(Interval interval);

    /** The full 4x4 product with (x, y, z, w), without division. */
    HomogeneousPoint transformVector4(HomogeneousPoint v);

    /** Applies the matrix to (x, y, 0, w) with w the third component of the point. */
    HomogeneousPoint transformAffine(HomogeneousPoint2 point);

    /** Applies the matrix to (x, y, z, 1) without division. */
    HomogeneousPoint transformPointAffine(Point3 point);

    ScaleMatrix multiplyMatrix(ScaleMatrix fr);

    /** Applies the 3x3 block to the vector in place. */
    void transformVector3(Basis basis);

    /** Replaces the point by its image. */
    void transformPointInPlace(MutablePoint point);

    double determinant();

    /** The inverse, or null when the determinant is exactly zero. */
    Transform inverse();

    boolean isIdentity();

    /**
     * True when the bottom row differs from (0, 0, 0, 1), i.e. the transform is projective.
     */
    default boolean isFull() {
        return m30() != 0 || m31() != 0 || m32() != 0 || m33() != 1;
    }

    default boolean isProjective() {
        return isFull();
    }

    /**
     * True for an affine (not projective) transform that translates; a transform that is neither
     * full nor affine in this sense is linear and only uses its 3x3 block.
     */
    default boolean isAffine3D() {
        return !isFull() && (m03() != 0 || m13() != 0 || m23() != 0);
    }

    default boolean isInvertible() {
        return determinant() != 0;
    }

    /** An immutable copy of the elements. */
    default Transform copy() {
        return new Matrix4Impl(this);
    }

    /** The sixteen elements row by row. */
    default double[] toArray() {
        return new double[]{
                m00(), m01(), m02(), m03(),
                m10(), m11(), m12(), m13(),
                m20(), m21(), m22(), m23(),
                m30(), m31(), m32(), m33()};
    }

    /* **** other names for the product this × other (other applied first) **** */

    default Transform compose(Transform other) {
        return multiply(other);
    }

    default Transform concat(Transform other) {
        return multiply(other);
    }

    default Transform combine(Transform other) {
        return multiply(other);
    }

    default Transform times(Transform other) {
        return multiply(other);
    }

    default Transform then(Transform other) {
        return multiply(other);
    }

    /** The product with a 2D map embedded in 3D (z kept). */
    default Transform compose(AffineMap other) {
        return multiply(other.toTransform());
    }

    default Transform concat(AffineMap other) {
        return multiply(other.toTransform());
    }

    /* **** other names for applying the transform **** */

    default Point3 apply(Point3 p) {
        return transformPoint(p);
    }

    default Point3 transform(Point3 p) {
        return transformPoint(p);
    }

    default Point3 transformPoint3(Point3 p) {
        return transformPoint(p);
    }

    default Point3 transformCopy(Point3 p) {
        return transformPoint(p);
    }

    /** The image of the 2D point (x, y, 0) as a 3D point. */
    default Point3 transformPoint(Point2 p) {
        return transformPoint2(p);
    }

    /** The image of the 2D point (x, y, 0) as a 3D point. */
    default Point3 apply(Point2 p) {
        return transformPoint2(p);
    }

    default HomogeneousPoint apply(HomogeneousPoint p) {
        return transformVector4(p);
    }

    /** Transforms the point in place. */
    default void apply(MutablePoint p) {
        transformPointInPlace(p);
    }

    /** Transforms the point in place. */
    default void transform(MutablePoint p) {
        transformPointInPlace(p);
    }

    /** Transforms the homogeneous control point in place. */
    default void applyTo(Interval p) {
        transformInPlace(p);
    }

    /** A transformed copy of the homogeneous control point. */
    default Interval transformControlPoint(Interval p) {
        return transformedCopy(p);
    }

    default Vector3 transformVector(Vector3 v) {
        return transform(v);
    }

    default Vector3 transformVector3(Vector3 v) {
        return transform(v);
    }

    /** The image of the 2D vector (x, y, 0). */
    default Vector3 transform(Vector2 v) {
        return transformVector2(v);
    }

    /** The homogeneous 2D point (x, y, w) mapped as (x, y, 0, w). */
    default HomogeneousPoint transform(HomogeneousPoint2 p) {
        return transformAffine(p);
    }

    default HomogeneousPoint transformHomogeneous(Point3 p) {
        return transformPointAffine(p);
    }

    /**
     * This transform with its 3x3 block replaced by the given elements (row by row); translation
     * and bottom row are kept.
     */
    default Transform withBasis(double m00, double m01, double m02,
                                double m10, double m11, double m12,
                                double m20, double m21, double m22) {
        return new Matrix4Impl(m00, m01, m02, m03(),
                m10, m11, m12, m13(),
                m20, m21, m22, m23(),
                m30(), m31(), m32(), m33());
    }

    /**
     * Splits an affine transform whose 3x3 block is diagonal into a translation and a scaling,
     * this = translation × scaling. The identity gives an empty list; other transforms give null.
     */
    default List<Pair<TransformType, Transform>> decompose() {
        if (isFull() || m01() != 0 || m02() != 0 || m10() != 0 || m12() != 0 || m20() != 0 || m21() != 0) {
            return null;
        }
        final List<Pair<TransformType, Transform>> parts = new ArrayList<>(2);
        if (m03() != 0 || m13() != 0 || m23() != 0) {
            parts.add(Pair.of(TransformType.Translation, translation(m03(), m13(), m23())));
        }
        if (m00() != 1 || m11() != 1 || m22() != 1) {
            parts.add(Pair.of(TransformType.Scaling, scaling(m00(), m11(), m22())));
        }
        return parts;
    }

    /* **** factories **** */

    /** The sixteen elements row by row. */
    static Transform of(double m00, double m01, double m02, double m03,
                        double m10, double m11, double m12, double m13,
                        double m20, double m21, double m22, double m23,
                        double m30, double m31, double m32, double m33) {
        return new Matrix4Impl(m00, m01, m02, m03,
                m10, m11, m12, m13,
                m20, m21, m22, m23,
                m30, m31, m32, m33);
    }

    /** The top three rows; the bottom row is (0, 0, 0, 1). */
    static Transform of(double m00, double m01, double m02, double m03,
                        double m10, double m11, double m12, double m13,
                        double m20, double m21, double m22, double m23) {
        return of(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, 0, 0, 0, 1);
    }

    /** A linear transform from its 3x3 block, row by row. */
    static Transform of(double m00, double m01, double m02,
                        double m10, double m11, double m12,
                        double m20, double m21, double m22) {
        return of(m00, m01, m02, 0, m10, m11, m12, 0, m20, m21, m22, 0);
    }

    /** Same as the sixteen-element of(). */
    static Transform fromMatrix(double m00, double m01, double m02, double m03,
                                double m10, double m11, double m12, double m13,
                                double m20, double m21, double m22, double m23,
                                double m30, double m31, double m32, double m33) {
        return of(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }

    static Transform translation(double dx, double dy, double dz) {
        return of(1, 0, 0, dx, 0, 1, 0, dy, 0, 0, 1, dz);
    }

    /** Translation by the coordinates of a point or vector. */
    static Transform translation(Coordinates offset) {
        return translation(offset.getX(), offset.getY(), offset.getZ());
    }

    /** Translation by minus the coordinates, moving {@code p} to the origin. */
    static Transform inverseTranslation(Coordinates p) {
        return translation(-p.getX(), -p.getY(), -p.getZ());
    }

    static Transform scaling(double sx, double sy, double sz) {
        return of(sx, 0, 0, 0, sy, 0, 0, 0, sz);
    }

    /** Uniform scaling. */
    static Transform scale(double s) {
        return scaling(s, s, s);
    }

    /**
     * Scaling followed by a translation: p maps to (sx·x + tx, sy·y + ty, sz·z + tz).
     */
    static Transform scaleTranslate(double sx, double sy, double sz, double tx, double ty, double tz) {
        return new ScaleTranslation3D(sx, sy, sz, tx, ty, tz);
    }

    /**
     * Moves {@code center} to the origin and scales around it: p maps to scale·(p - center).
     * scaleTranslate(1/scale, ..., center) is its inverse.
     */
    static Transform centeredScaling(Point3 center, double scale) {
        return scaleTranslate(scale, scale, scale,
                -scale * center.getX(), -scale * center.getY(), -scale * center.getZ());
    }

    /** Counterclockwise rotation about the z axis. */
    static Transform rotation(Angle angle) {
        return rotationZ(angle.cos(), angle.sin());
    }

    /** Rotation about the z axis given by the cosine and sine of its angle. */
    static Transform rotationZ(double cos, double sin) {
        return of(cos, -sin, 0, sin, cos, 0, 0, 0, 1);
    }

    /**
     * The coordinate system with origin {@code origin}, x axis along {@code xAxis} and z axis
     * along {@code normal}; y completes a right-handed system (normal × xAxis). The columns of
     * the 3x3 block are the normalized axes.
     */
    static Transform fromAxes(Vector3 xAxis, Vector3 normal, Point3 origin) {
        final Vector3 z = normal.normalized();
        final Vector3 x = xAxis.normalized();
        final Vector3 y = z.cross(x).normalized();
        return of(x.getX(), y.getX(), z.getX(), origin.getX(),
                x.getY(), y.getY(), z.getY(), origin.getY(),
                x.getZ(), y.getZ(), z.getZ(), origin.getZ());
    }

    /* **** helpers for equals, hashCode and toString of implementations **** */

    /** Any two transforms with equal elements are equal, whatever their classes. */
    static boolean equalsOf(Transform t, Object obj) {
        if (t == obj) return true;
        if (!(obj instanceof Transform)) return false;
        final double[] a = t.toArray();
        final double[] b = ((Transform) obj).toArray();
        for (int i = 0; i < a.length; i++) {
            if (!NumericUtil.equalWithNaN(a[i], b[i])) return false;
        }
        return true;
    }

    static int hashOf(Transform t) {
        int hash = 1;
        for (double d : t.toArray()) {
            hash = 31 * hash + Objects.hashCode(NumericUtil.canonicalDouble(d));
        }
        return hash;
    }

    /** Prints the rows in brackets, e.g. "[[1.0,0.0,0.0,0.0],[0.0,1.0,...]]". */
    static String formatString(Transform t) {
        final double[] a = t.toArray();
        final StringBuilder sb = new StringBuilder("[");
        for (int r = 0; r < 4; r++) {
            sb.append(r == 0 ? "[" : ",[");
            for (int c = 0; c < 4; c++) {
                if (c > 0) sb.append(',');
                sb.append(a[4 * r + c]);
            }
            sb.append(']');
        }
        return sb.append(']').toString();
    }
}
