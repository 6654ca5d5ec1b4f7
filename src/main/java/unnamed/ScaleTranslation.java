/*
 * An immutable 2D affine map with only scale and translation, mapping x to a·x + dx and y to b·y +
 * dy. Combining it with other maps builds products of 3×3 matrices. Some methods apply the
 * argument first and this map second, while others apply this map first. The combination with
 * another ScaleTranslation stays in this class. Inversion returns null for a zero scale.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Implements a class that carries the geometry of some orthogonal affine transform.
 *
 * This one has the structure
 * <pre>
 *   a   0   dx
 *   0   b   dy
 *   0   0   1
 * </pre>
 */
public class ScaleTranslation extends AbstractAffineTransform {

    /** x scale factor (entry a). */
    private final double scaleX;
    /** y scale factor (entry b). */
    private final double scaleY;
    /** x translation (entry dx). */
    private final double translateX;
    /** y translation (entry dy). */
    private final double translateY;

    public ScaleTranslation(double a, double b, double dx, double dy) {
        this.scaleX = a;
        this.scaleY = b;
        this.translateX = dx;
        this.translateY = dy;
    }

    public double getScaleFactorX() {
        return scaleX;
    }

    public double getScaleFactorY() {
        return scaleY;
    }

    public double getOffsetX() {
        return translateX;
    }

    public double getOffsetY() {
        return translateY;
    }


    /* **** AffineMap interface **** */

    @Override
    public double getScaleX() {
        return scaleX;
    }

    @Override
    public double getShearX() {
        return 0.0;
    }

    @Override
    public double getTranslateX() {
        return translateX;
    }

    @Override
    public double getShearY() {
        return 0.0;
    }

    @Override
    public double getScaleY() {
        return scaleY;
    }

    @Override
    public double getTranslateY() {
        return translateY;
    }

    @Override
    public Point2 transformPoint(Point2 p) {
        return new Point2Impl(
            scaleX * p.getX() + translateX,
            scaleY * p.getY() + translateY
        );
    }

    @Override
    public void transformInPlace(MutablePoint2Impl p) {
        p.x = scaleX * p.x + translateX;
        p.y = scaleY * p.y + translateY;
    }

    @Override
    public HomogeneousPoint2 transformPoint3(final HomogeneousPoint2 point32) {
        // With weight w, the offsets are scaled by w, so (x, y, w) maps to (a·x + w·dx, b·y +
        // w·dy, w); w = 1 matches transformPoint.
        final double weight = point32.getW();
        return new HomogeneousPoint2Impl(scaleX * point32.getX() + weight * translateX, scaleY * point32.getY() + weight * translateY, weight);
    }

    @Override
    public AffineMatrix multiplyMatrix(final AffineMatrix m) {
        // Computes this × m, so m acts first. For example, a = 2, dx = 1 and m a pure shift by 3
        // give x → 2·(x + 3) + 1, with offset 7. A null m yields this map alone.
        return m == null ? new AffineMatrix(this) : new AffineMatrix(
            m.getScaleX() * scaleX,
            m.getShearX() * scaleX,
            m.getTranslateX() * scaleX + translateX,
            m.getShearY() * scaleY,
            m.getScaleY() * scaleY,
            m.getTranslateY() * scaleY + translateY);
    }

    @Override
    public AffineMap multiplyAffine(AffineMap m2) {
        // A null or identity argument returns this map unchanged. Otherwise,
        // m2.concatenateAffine(this) picks the ScaleTranslation overload; for a ScaleTranslation
        // m2 this ends in multiplyAffine(ScaleTranslation), giving this ∘ m2.
        if (m2 == null || m2.isIdentity()) return this;
        AffineMap affine = m2.concatenateAffine(this);
        return affine != null ? affine : createFrom(m2);
    }

    @Override
    public double determinant() {
        return scaleX * scaleY;
    }

    @Override
    public AffineMap inverse() {
        // Inverts each axis with ofScaleTranslate: a = 2, dx = 4 gives scale 0.5 and offset -2, so
        // 1 → 6 → 1. A zero scale has no inverse.
        return (scaleX != 0 && scaleY != 0) ?
            ofScaleTranslate(-translateX, -translateY, 1 / scaleX, 1 / scaleY) : null;
    }

    @Override
    public boolean hasTranslation() {
        return translateX != 0 || translateY != 0;
    }

    @Override
    public boolean isIdentity() {
        return scaleX == 1 && scaleY == 1 && translateX == 0 && translateY == 0;
    }

    @Override
    public AffineMap copy() {
        // The fields are final, so sharing this instance is equivalent to copying it.
        return this;
    }

    @Override
    public AffineMap concatenateRaw(final double m00, final double m01, final double m10, final double m11) {
        // This × a linear-only matrix: the linear part acts first, and this map's offsets stay as
        // they are.
        return AffineMap.create(scaleX * m00, scaleX * m01, translateX,
            scaleY * m10, scaleY * m11, translateY);
    }

    @Override
    public AffineMap concatenateRaw6(final double m00, final double m01, final double m02,
                                     final double m10, final double m11, final double m12) {
        // This × the full matrix: the argument's offsets pass through this map's scales before dx
        // and dy are added.
        return AffineMap.create(scaleX * m00, scaleX * m01, scaleX * m02 + translateX,
            scaleY * m10, scaleY * m11, scaleY * m12 + translateY);
    }

    public AffineMap multiplyRaw(final double m00, final double m01, final double m10, final double m11) {
        // Linear part × this: this map acts first, and its offsets are then carried through the
        // linear part.
        return AffineMap.create(scaleX * m00, scaleY * m01, translateX * m00 + translateY * m01,
            scaleX * m10, scaleY * m11, translateX * m10 + translateY * m11);
    }

    @Override
    public AffineMap concatenateTranslation(Translation translation) {
        // The translation acts after this map, so its offsets simply add to dx and dy.
        return AffineMap.createScaleTranslation(scaleX, scaleY, translation.getOffsetX() + translateX, translation.getOffsetY() + translateY);
    }

    @Override
    public AffineMap concatenateScaling(Scaling scaling) {
        final double scalingX = scaling.getScaleFactorX();
        final double scalingY = scaling.getScaleFactorY();
        // The scaling acts after this map, so it multiplies both the scales and the offsets: a =
        // 2, dx = 1, scaling 3 gives scale 6 and offset 3.
        return AffineMap.createScaleTranslation(scaleX * scalingX, scaleY * scalingY, scalingX * translateX, scalingY * translateY);
    }

    public AffineMap multiplyAffine(ScaleTranslation scaleTransform) {
        // This map ∘ the argument: the argument's offset is scaled by this map's scale, then dx is
        // added.
        return AffineMap.createScaleTranslation(scaleX * scaleTransform.scaleX, scaleY * scaleTransform.scaleY,
            scaleX * scaleTransform.translateX + translateX, scaleY * scaleTransform.translateY + translateY);
    }

    @Override
    public AffineMap concatenateAffine(ScaleTranslation scaleTransform) {
        // Applies this map first and then the argument.
        return scaleTransform.multiplyAffine(this);
    }

    @Override
    public AffineMap concatenateMatrix(AffineMap matrix) {
        // Uses only the linear entries of matrix through multiplyRaw; the matrix's own translation
        // does not enter the result.
        return this.multiplyRaw(matrix.getScaleX(), matrix.getShearX(), matrix.getShearY(), matrix.getScaleY());
    }

    @Override
    public Transform toAffineMatrix() {
        // Extends to 3D with z scale 1 and z offset 0.
        return new ScaleTranslation3D(scaleX, scaleY, 1.0, translateX, translateY, 0.0);
    }

    @Override
    public List<Pair<TransformType, AffineMap>> decompose() {
        if (!isDecomposable()) return null;
        if (scaleX == 1 && scaleY == 1) {
            // With unit scales, identity gives an empty list and anything else a single
            // translation.
            return translateX == 0 && translateY == 0 ? Collections.emptyList() :
                Collections.singletonList(Pair.of(TransformType.Translation, new Translation(translateX, translateY)));
        }
        // The translation carries the raw offsets, so translation × scaling reproduces x → a·x +
        // dx.
        return translateX == 0 && translateY == 0 ?
            Collections.singletonList(Pair.of(TransformType.Scaling, new Scaling(scaleX, scaleY))) :
            EmptyIterators.asList(
                Pair.of(TransformType.Translation, new Translation(translateX, translateY)),
                Pair.of(TransformType.Scaling, new Scaling(scaleX, scaleY))
            );
    }

    /* *** factory methods *** */

    /**
     * Creates a transform which first translates and then scales.
     */
    public static ScaleTranslation ofScaleTranslate(double translateX, double translateY, double scaleX, double scaleY) {
        // The translation acts first, then the scale: translate 3 and scale 2 give offset 6, so 1
        // → 2·(1 + 3) = 8. The arguments come in a different order than the constructor's.
        return new ScaleTranslation(scaleX, scaleY, scaleX * translateX, scaleY * translateY);
    }

    @Override
    public Object copyTransform() {
        return this.copy();
    }
}
