/*
 * Reports a two-axis scaling as the six affine elements: the factors sit on the diagonal, and both
 * shears and both translations are zero.
 */
package unnamed;

/**
 * An immutable scaling of the plane about the origin.
 */
public class Scaling extends AbstractAffineTransform {
    private final double scaleFactorX;
    private final double scaleFactorY;

    /**
     * Factors are kept as given, including zero or negative ones; sx = -1 mirrors x.
     */
    public Scaling(double sx, double sy) {
        this.scaleFactorX = sx;
        this.scaleFactorY = sy;
    }

    /**
     * Same value as getScaleX, under the factor's own name.
     */
    public double getScaleFactorX() {
        return scaleFactorX;
    }

    public double getScaleFactorY() {
        return scaleFactorY;
    }

    @Override
    public double getScaleX() {
        return scaleFactorX;
    }

    @Override
    public double getShearX() {
        return 0;
    }

    @Override
    public double getTranslateX() {
        return 0;
    }

    @Override
    public double getShearY() {
        return 0;
    }

    @Override
    public double getScaleY() {
        return scaleFactorY;
    }

    @Override
    public double getTranslateY() {
        return 0;
    }
}
