package unnamed;

/**
 * A 4x4 transform that holds its sixteen elements in fields; it starts as the identity.
 * Only the subclasses write the fields: {@link ScaleMatrix} through its setters, the immutable
 * {@link Matrix4Impl} and {@link MatrixData} once, when they are built.
 */
abstract class Matrix4Base extends AbstractTransform3D {
    double m00 = 1;
    double m01;
    double m02;
    double m03;
    double m10;
    double m11 = 1;
    double m12;
    double m13;
    double m20;
    double m21;
    double m22 = 1;
    double m23;
    double m30;
    double m31;
    double m32;
    double m33 = 1;

    /**
     * The identity.
     */
    Matrix4Base() {
    }

    /**
     * Takes the elements row by row.
     */
    Matrix4Base(double m00, double m01, double m02, double m03,
                double m10, double m11, double m12, double m13,
                double m20, double m21, double m22, double m23,
                double m30, double m31, double m32, double m33) {
        setElements(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }

    /**
     * Copies the elements of another transform.
     */
    Matrix4Base(Transform t) {
        copyElements(t);
    }

    /**
     * Sets all sixteen elements, row by row.
     */
    final void setElements(double m00, double m01, double m02, double m03,
                double m10, double m11, double m12, double m13,
                double m20, double m21, double m22, double m23,
                double m30, double m31, double m32, double m33) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m03 = m03;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m13 = m13;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
        this.m23 = m23;
        this.m30 = m30;
        this.m31 = m31;
        this.m32 = m32;
        this.m33 = m33;
    }

    /**
     * Takes over all sixteen elements of {@code t}.
     */
    final void copyElements(Transform t) {
        setElements(t.m00(), t.m01(), t.m02(), t.m03(), t.m10(), t.m11(), t.m12(), t.m13(),
                t.m20(), t.m21(), t.m22(), t.m23(), t.m30(), t.m31(), t.m32(), t.m33());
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
