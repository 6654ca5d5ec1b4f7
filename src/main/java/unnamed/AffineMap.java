package unnamed;

import de.torrino.geom.Angle;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An affine transformation of the plane, given by its matrix elements:
 * <pre>
 * [ m00 m01 m02 ]   [ scaleX shearX translateX ]
 * [ m10 m11 m12 ] = [ shearY scaleY translateY ]
 * [  0   0   1  ]   [   0      0        1      ]
 * </pre>
 * In a product {@code a × b} the map b is applied first. compose, concat and multiplyAffine build
 * {@code this × other}; then builds {@code other × this} (this first, then the other map).
 */
public interface AffineMap {
    /** The identity map. */
    AffineMap IDENTITY = new AffineValue(1, 0, 0, 0, 1, 0);

    double getScaleX();
    double getShearX();
    double getTranslateX();
    double getShearY();
    double getScaleY();
    double getTranslateY();

    default double m00() { return getScaleX(); }
    default double m01() { return getShearX(); }
    default double m02() { return getTranslateX(); }
    default double m10() { return getShearY(); }
    default double m11() { return getScaleY(); }
    default double m12() { return getTranslateY(); }

    /** The image of the point. */
    Point2 transformPoint(Point2 pt);

    /** Replaces the point by its image. */
    void transformInPlace(MutablePoint2Impl pt);

    /** Maps the homogeneous point (x, y, w): the translation is scaled by w, w is kept. */
    HomogeneousPoint2 transformPoint3(HomogeneousPoint2 pt);

    /** The product this × mat; null counts as identity. */
    AffineMatrix multiplyMatrix(AffineMatrix mat);

    /** The product this × mat; null counts as identity. */
    AffineMap multiplyAffine(AffineMap mat);

    double determinant();

    /** The inverse, or null when the determinant is exactly zero. */
    AffineMap inverse();

    boolean hasTranslation();

    AffineTransform toAwtTransform();

    /** Exact test against the identity elements. */
    default boolean isIdentity() {
        return m00() == 1 && m01() == 0 && m02() == 0 && m10() == 0 && m11() == 1 && m12() == 0;
    }

    default boolean isNoOp() {
        return isIdentity();
    }

    /** An immutable copy of the elements. */
    default AffineMap copy() {
        return new AffineValue(this);
    }

    default Object copyTransform() {
        return copy();
    }

    /** A map with the given elements, row by row. */
    default AffineMap assign(double m00, double m01, double m02, double m10, double m11, double m12) {
        return create(m00, m01, m02, m10, m11, m12);
    }

    /** A linear map with the given elements, row by row. */
    default AffineMap assign(double m00, double m01, double m10, double m11) {
        return create(m00, m01, 0, m10, m11, 0);
    }

    /** The product this × L with the linear map L = [m00 m01; m10 m11]. */
    default AffineMap concatenateRaw(double m00, double m01, double m10, double m11) {
        return concatenateRaw6(m00, m01, 0, m10, m11, 0);
    }

    /** The product this × M with M given by its elements, row by row. */
    default AffineMap concatenateRaw6(double m00, double m01, double m02, double m10, double m11, double m12) {
        return create(m00() * m00 + m01() * m10, m00() * m01 + m01() * m11, m00() * m02 + m01() * m12 + m02(),
                      m10() * m00 + m11() * m10, m10() * m01 + m11() * m11, m10() * m02 + m11() * m12 + m12());
    }

    /** This map followed by the translation. */
    default AffineMap concatenateTranslation(Translation translation) {
        return create(m00(), m01(), m02() + translation.getOffsetX(), m10(), m11(), m12() + translation.getOffsetY());
    }

    /** This map followed by the scaling. */
    default AffineMap concatenateScaling(Scaling scaling) {
        final double sx = scaling.getScaleFactorX(), sy = scaling.getScaleFactorY();
        return create(sx * m00(), sx * m01(), sx * m02(), sy * m10(), sy * m11(), sy * m12());
    }

    /** This map followed by the scale translation. */
    default AffineMap concatenateAffine(ScaleTranslation st) {
        final double sx = st.getScaleFactorX(), sy = st.getScaleFactorY();
        return create(sx * m00(), sx * m01(), sx * m02() + st.getOffsetX(),
                      sy * m10(), sy * m11(), sy * m12() + st.getOffsetY());
    }

    /** This map followed by the linear part of {@code matrix}. */
    default AffineMap concatenateMatrix(AffineMap matrix) {
        final double a = matrix.getScaleX(), b = matrix.getShearX(), c = matrix.getShearY(), d = matrix.getScaleY();
        return create(a * m00() + b * m10(), a * m01() + b * m11(), a * m02() + b * m12(),
                      c * m00() + d * m10(), c * m01() + d * m11(), c * m02() + d * m12());
    }

    /**
     * The map embedded in 3D: x and y as here, z unchanged.
     */
    default Transform toAffineMatrix() {
        return Transform.of(m00(), m01(), 0, m02(),
                            m10(), m11(), 0, m12(),
                            0, 0, 1, 0);
    }

    default Transform toTransform() {
        return toAffineMatrix();
    }

    /**
     * A map without shear splits into a translation and a scaling.
     */
    default boolean isDecomposable() {
        return m01() == 0 && m10() == 0;
    }

    /**
     * Splits the map into translation and scaling, this = translation × scaling; the identity
     * gives an empty list, a map with shear or rotation null.
     */
    default List<Pair<TransformType, AffineMap>> decompose() {
        if (!isDecomposable()) return null;
        final List<Pair<TransformType, AffineMap>> parts = new ArrayList<>(2);
        if (hasTranslation()) parts.add(Pair.of(TransformType.Translation, new Translation(m02(), m12())));
        if (m00() != 1 || m11() != 1) parts.add(Pair.of(TransformType.Scaling, new Scaling(m00(), m11())));
        return parts;
    }

    /* **** other names for products **** */

    default AffineMap compose(AffineMap other) {
        return multiplyAffine(other);
    }

    default AffineMap concat(AffineMap other) {
        return multiplyAffine(other);
    }

    /** This map first, then {@code other}. */
    default AffineMap then(AffineMap other) {
        return other.multiplyAffine(this);
    }

    /**
     * The product this × t, with t restricted to the plane (its x and y rows and columns, and
     * its translation); exact for transforms that keep the plane, such as rotations about z.
     */
    default AffineMap multiply(Transform t) {
        return concatenateRaw6(t.m00(), t.m01(), t.m03(), t.m10(), t.m11(), t.m13());
    }

    /* **** other names for applying the map **** */

    default Point2 apply(Point2 p) {
        return transformPoint(p);
    }

    default Point2 transform(Point2 p) {
        return transformPoint(p);
    }

    /** Maps x and y; z passes through unchanged. */
    default Point3 transform(Point3 p) {
        return transformPoint(p.toPoint2()).withZ(p.getZ());
    }

    default Point3 transformPoint(Point3 p) {
        return transform(p);
    }

    /** Replaces the point by its image. */
    default void transform(MutablePoint2Impl p) {
        transformInPlace(p);
    }

    /** Replaces x and y by the image of the point (x, y); z is kept. */
    default void transform(Basis v) {
        final double x = m00() * v.x + m01() * v.y + m02();
        final double y = m10() * v.x + m11() * v.y + m12();
        v.x = x;
        v.y = y;
    }

    /* **** factories **** */

    /** The map with the given elements, row by row. */
    static AffineMap create(double m00, double m01, double m02, double m10, double m11, double m12) {
        return new AffineValue(m00, m01, m02, m10, m11, m12);
    }

    /** Scaling followed by translation: (x, y) maps to (sx·x + tx, sy·y + ty). */
    static AffineMap createScaleTranslation(double sx, double sy, double tx, double ty) {
        return new ScaleTranslation(sx, sy, tx, ty);
    }

    static AffineMap translation(double dx, double dy) {
        return new Translation(dx, dy);
    }

    /** Translation by x and y of the offset; a z component is ignored. */
    static AffineMap translation(Coordinates2D offset) {
        return translation(offset.getX(), offset.getY());
    }

    static AffineMap scaling(double sx, double sy) {
        return new Scaling(sx, sy);
    }

    /** Counterclockwise rotation about the origin. */
    static AffineMap rotation(Angle angle) {
        final double cos = angle.cos(), sin = angle.sin();
        return create(cos, -sin, 0, sin, cos, 0);
    }

    /**
     * Moves {@code center} to the origin and scales around it: p maps to scale·(p - center).
     */
    static AffineMap centeredScaling(Point2 center, double scale) {
        return createScaleTranslation(scale, scale, -scale * center.getX(), -scale * center.getY());
    }

    /**
     * The shift of the parameter plane by the stored range values: u by {@code start}, v by
     * {@code end}.
     */
    static AffineMap fromRange(double start, double end) {
        return translation(start, end);
    }

    /* **** helpers for equals, hashCode and toString of implementations **** */

    /** Any two maps with equal elements are equal, whatever their classes. */
    static boolean affineEquals(AffineMap m, Object obj) {
        if (m == obj) return true;
        if (!(obj instanceof AffineMap)) return false;
        final AffineMap o = (AffineMap) obj;
        return NumericUtil.equalWithNaN(m.m00(), o.m00()) && NumericUtil.equalWithNaN(m.m01(), o.m01())
            && NumericUtil.equalWithNaN(m.m02(), o.m02()) && NumericUtil.equalWithNaN(m.m10(), o.m10())
            && NumericUtil.equalWithNaN(m.m11(), o.m11()) && NumericUtil.equalWithNaN(m.m12(), o.m12());
    }

    static int affineHashCode(AffineMap m) {
        return Objects.hash(NumericUtil.canonicalDouble(m.m00()), NumericUtil.canonicalDouble(m.m01()),
                            NumericUtil.canonicalDouble(m.m02()), NumericUtil.canonicalDouble(m.m10()),
                            NumericUtil.canonicalDouble(m.m11()), NumericUtil.canonicalDouble(m.m12()));
    }

    /** Prints the two rows, e.g. "[[1.0,0.0,0.0],[0.0,1.0,0.0]]". */
    static String affineToString(AffineMap m) {
        return "[[" + m.m00() + ',' + m.m01() + ',' + m.m02() + "],[" + m.m10() + ',' + m.m11() + ',' + m.m12() + "]]";
    }
}
