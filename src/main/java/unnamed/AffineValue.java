package unnamed;

/**
 * An immutable affine map holding its six matrix elements.
 */
public class AffineValue extends AbstractAffineTransform {
    private final double m00;
    private final double m01;
    private final double m02;
    private final double m10;
    private final double m11;
    private final double m12;

    /**
     * Takes the elements row by row.
     */
    public AffineValue(double m00, double m01, double m02, double m10, double m11, double m12) {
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
    public AffineValue(AffineMap map) {
        this.m00 = map.m00();
        this.m01 = map.m01();
        this.m02 = map.m02();
        this.m10 = map.m10();
        this.m11 = map.m11();
        this.m12 = map.m12();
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

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public AffineMap copy() {
        return this;
    }
}
