package unnamed;

/**
 * An affine map holding its six matrix elements; translate() changes it in place.
 */
public class AffineMatrix extends AbstractAffineTransform {
    private double m00;
    private double m01;
    private double m02;
    private double m10;
    private double m11;
    private double m12;

    /**
     * Takes the elements row by row.
     */
    public AffineMatrix(double m00, double m01, double m02, double m10, double m11, double m12) {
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
    public AffineMatrix(AffineMap map) {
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
     * The plane part of a 3D transform: its x and y rows and columns and its translation.
     */
    public AffineMatrix(Transform t) {
        this(t.m00(), t.m01(), t.m03(), t.m10(), t.m11(), t.m13());
    }

    /**
     * Applies the translation before the current map (in its local coordinates), like the
     * product this × translation(dx, dy).
     */
    public void translate(double dx, double dy) {
        m02 += m00 * dx + m01 * dy;
        m12 += m10 * dx + m11 * dy;
    }
}
