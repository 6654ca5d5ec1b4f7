package unnamed;

/**
 * An affine map holding its six matrix elements in fields. Only the subclasses write them:
 * {@link AffineMatrix} in translate(), the immutable {@link AffineValue} once, when it is built.
 */
abstract class AffineMatrixBase extends AbstractAffineTransform {
    double m00;
    double m01;
    double m02;
    double m10;
    double m11;
    double m12;

    /**
     * Takes the elements row by row.
     */
    AffineMatrixBase(double m00, double m01, double m02, double m10, double m11, double m12) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
    }

    /**
     * Copies the elements of another map.
     */
    AffineMatrixBase(AffineMap map) {
        this(map.m00(), map.m01(), map.m02(), map.m10(), map.m11(), map.m12());
    }

    @Override
    public double getScaleX() {
        return m00;
    }

    @Override
    public double getShearX() {
        return m01;
    }

    @Override
    public double getTranslateX() {
        return m02;
    }

    @Override
    public double getShearY() {
        return m10;
    }

    @Override
    public double getScaleY() {
        return m11;
    }

    @Override
    public double getTranslateY() {
        return m12;
    }
}
