/*
 * Describes a scale-then-translate transform through the sixteen overridden element accessors. Six
 * final fields fill the diagonal and the last column, and every other element is a constant 0 or
 * 1, so nothing can change after construction.
 */
package unnamed;

/**
 * An immutable 3D transform that scales each axis and then translates:
 * <pre>
 *   sx  0   0   tx
 *   0   sy  0   ty
 *   0   0   sz  tz
 *   0   0   0   1
 * </pre>
 */
public class ScaleTranslation3D extends AbstractTransform3D {
    private final double scaleX;
    private final double scaleY;
    private final double scaleZ;
    private final double translateX;
    private final double translateY;
    private final double translateZ;

    /**
     * No argument is checked; a zero scale gives a singular matrix, for example sx = 0 sends every
     * x to tx.
     */
    public ScaleTranslation3D(double sx, double sy, double sz, double tx, double ty, double tz) {
        this.scaleX = sx;
        this.scaleY = sy;
        this.scaleZ = sz;
        this.translateX = tx;
        this.translateY = ty;
        this.translateZ = tz;
    }

    /**
     * Row 0 gives x' = scaleX * x + translateX; with sx = 2 and tx = 1, x = 3 maps to 7.
     */
    @Override public double m00() { return scaleX; }
    @Override public double m01() { return 0; }
    @Override public double m02() { return 0; }
    @Override public double m03() { return translateX; }
    @Override public double m10() { return 0; }
    @Override public double m11() { return scaleY; }
    @Override public double m12() { return 0; }
    @Override public double m13() { return translateY; }
    @Override public double m20() { return 0; }
    @Override public double m21() { return 0; }
    @Override public double m22() { return scaleZ; }
    @Override public double m23() { return translateZ; }
    /**
     * The bottom row stays 0 0 0 1, so points keep w = 1 and the transform is affine.
     */
    @Override public double m30() { return 0; }
    @Override public double m31() { return 0; }
    @Override public double m32() { return 0; }
    @Override public double m33() { return 1; }

}
