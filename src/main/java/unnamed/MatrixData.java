package unnamed;

/**
 * An immutable transform built from the 3x3 block of a linear map (or copied from any transform),
 * e.g. the matrix whose columns are the axes of a coordinate system.
 */
public class MatrixData extends AbstractTransform3D {
    private final double m00;
    private final double m01;
    private final double m02;
    private final double m03;
    private final double m10;
    private final double m11;
    private final double m12;
    private final double m13;
    private final double m20;
    private final double m21;
    private final double m22;
    private final double m23;
    private final double m30;
    private final double m31;
    private final double m32;
    private final double m33;

    /**
     * A linear transform: the 3x3 block row by row; no translation, bottom row (0, 0, 0, 1).
     */
    public MatrixData(double m00, double m01, double m02,
                double m10, double m11, double m12,
                double m20, double m21, double m22) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m03 = 0;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m13 = 0;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
        this.m23 = 0;
        this.m30 = 0;
        this.m31 = 0;
        this.m32 = 0;
        this.m33 = 1;
    }

    /**
     * Copies the elements of another transform.
     */
    public MatrixData(Transform t) {
        this.m00 = t.m00();
        this.m01 = t.m01();
        this.m02 = t.m02();
        this.m03 = t.m03();
        this.m10 = t.m10();
        this.m11 = t.m11();
        this.m12 = t.m12();
        this.m13 = t.m13();
        this.m20 = t.m20();
        this.m21 = t.m21();
        this.m22 = t.m22();
        this.m23 = t.m23();
        this.m30 = t.m30();
        this.m31 = t.m31();
        this.m32 = t.m32();
        this.m33 = t.m33();
    }

    /**
     * The linear transform whose columns are the given vectors, so the unit axes map onto them.
     */
    public static MatrixData fromColumns(Vector3 x, Vector3 y, Vector3 z) {
        return new MatrixData(x.getX(), y.getX(), z.getX(),
                x.getY(), y.getY(), z.getY(),
                x.getZ(), y.getZ(), z.getZ());
    }

    @Override
    public double m00() {
        return m00;
    }

    @Override
    public double m01() {
        return m01;
    }

    @Override
    public double m02() {
        return m02;
    }

    @Override
    public double m03() {
        return m03;
    }

    @Override
    public double m10() {
        return m10;
    }

    @Override
    public double m11() {
        return m11;
    }

    @Override
    public double m12() {
        return m12;
    }

    @Override
    public double m13() {
        return m13;
    }

    @Override
    public double m20() {
        return m20;
    }

    @Override
    public double m21() {
        return m21;
    }

    @Override
    public double m22() {
        return m22;
    }

    @Override
    public double m23() {
        return m23;
    }

    @Override
    public double m30() {
        return m30;
    }

    @Override
    public double m31() {
        return m31;
    }

    @Override
    public double m32() {
        return m32;
    }

    @Override
    public double m33() {
        return m33;
    }
}
