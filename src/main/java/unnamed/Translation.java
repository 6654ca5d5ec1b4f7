/*
 * Reports the six entries of a plane affine matrix to AbstractAffineTransform: scale 1 and shear 0
 * in both rows, with the constructor's offsets as the translation terms. For offsets (3, -2),
 * getTranslateX gives 3 and getTranslateY gives -2.
 */
package unnamed;

/**
 * An immutable translation of the plane.
 */
public class Translation extends AbstractAffineTransform {
    private final double offsetX;
    private final double offsetY;

    public Translation(double dx, double dy) {
        this.offsetX = dx;
        this.offsetY = dy;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    @Override
    public double getScaleX() {
        return 1;
    }

    @Override
    public double getShearX() {
        return 0;
    }

    /**
     * getOffsetX and getTranslateX read the same field, so both always agree.
     */
    @Override
    public double getTranslateX() {
        return offsetX;
    }

    @Override
    public double getShearY() {
        return 0;
    }

    @Override
    public double getScaleY() {
        return 1;
    }

    @Override
    public double getTranslateY() {
        return offsetY;
    }
}
