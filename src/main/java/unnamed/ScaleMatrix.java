package unnamed;

/**
 * A mutable 4x4 transform. It starts as the identity; its elements are set one by one
 * (setElement0 to setElement15 count row by row, setMRC names row R and column C) or copied from
 * another transform.
 */
public class ScaleMatrix extends AbstractTransform3D {
    private double m00 = 1;
    private double m01;
    private double m02;
    private double m03;
    private double m10;
    private double m11 = 1;
    private double m12;
    private double m13;
    private double m20;
    private double m21;
    private double m22 = 1;
    private double m23;
    private double m30;
    private double m31;
    private double m32;
    private double m33 = 1;

    /**
     * The identity.
     */
    public ScaleMatrix() {
    }

    /**
     * Takes the elements row by row.
     */
    public ScaleMatrix(double m00, double m01, double m02, double m03,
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
     * Takes the 16 elements from an array in the given order.
     *
     * @param order    the order of the elements in the array
     * @param elements the elements
     */
    public ScaleMatrix(MatrixOrder order, double[] elements) {
        this(at(order, elements, 0, 0), at(order, elements, 0, 1), at(order, elements, 0, 2), at(order, elements, 0, 3),
                at(order, elements, 1, 0), at(order, elements, 1, 1), at(order, elements, 1, 2), at(order, elements, 1, 3),
                at(order, elements, 2, 0), at(order, elements, 2, 1), at(order, elements, 2, 2), at(order, elements, 2, 3),
                at(order, elements, 3, 0), at(order, elements, 3, 1), at(order, elements, 3, 2), at(order, elements, 3, 3));
    }

    /**
     * The element in a row and column of a matrix stored in an array in the given order.
     */
    private static double at(MatrixOrder order, double[] elements, int row, int column) {
        return order == MatrixOrder.RowMajor ? elements[4 * row + column] : elements[4 * column + row];
    }

    /**
     * Copies the elements of another transform.
     */
    public ScaleMatrix(Transform t) {
        copyFrom(t);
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

    public double getM03() {
        return m03;
    }

    public double getM13() {
        return m13;
    }

    public double getM23() {
        return m23;
    }

    public void setElement0(double value) {
        this.m00 = value;
    }

    public void setElement1(double value) {
        this.m01 = value;
    }

    public void setElement2(double value) {
        this.m02 = value;
    }

    public void setElement3(double value) {
        this.m03 = value;
    }

    public void setElement4(double value) {
        this.m10 = value;
    }

    public void setElement5(double value) {
        this.m11 = value;
    }

    public void setElement6(double value) {
        this.m12 = value;
    }

    public void setElement7(double value) {
        this.m13 = value;
    }

    public void setElement8(double value) {
        this.m20 = value;
    }

    public void setElement9(double value) {
        this.m21 = value;
    }

    public void setElement10(double value) {
        this.m22 = value;
    }

    public void setElement11(double value) {
        this.m23 = value;
    }

    public void setElement12(double value) {
        this.m30 = value;
    }

    public void setElement13(double value) {
        this.m31 = value;
    }

    public void setElement14(double value) {
        this.m32 = value;
    }

    public void setElement15(double value) {
        this.m33 = value;
    }

    public void setM00(double value) {
        this.m00 = value;
    }

    public void setM01(double value) {
        this.m01 = value;
    }

    public void setM02(double value) {
        this.m02 = value;
    }

    public void setM03(double value) {
        this.m03 = value;
    }

    public void setM10(double value) {
        this.m10 = value;
    }

    public void setM11(double value) {
        this.m11 = value;
    }

    public void setM12(double value) {
        this.m12 = value;
    }

    public void setM13(double value) {
        this.m13 = value;
    }

    public void setM20(double value) {
        this.m20 = value;
    }

    public void setM21(double value) {
        this.m21 = value;
    }

    public void setM22(double value) {
        this.m22 = value;
    }

    public void setM23(double value) {
        this.m23 = value;
    }

    public void setM30(double value) {
        this.m30 = value;
    }

    public void setM31(double value) {
        this.m31 = value;
    }

    public void setM32(double value) {
        this.m32 = value;
    }

    public void setM33(double value) {
        this.m33 = value;
    }

    /**
     * Takes over all sixteen elements of {@code t}.
     */
    public void copyFrom(Transform t) {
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
     * Same as copyFrom.
     */
    public void set(Transform t) {
        copyFrom(t);
    }

    /**
     * Same as copyFrom.
     */
    public void setFrom(Transform t) {
        copyFrom(t);
    }

    /**
     * An immutable snapshot of the current elements.
     */
    public Transform toTransform() {
        return new Matrix4Impl(this);
    }
}
