package unnamed;

/**
 * A mutable 4x4 transform. It starts as the identity; its elements are set one by one
 * (setElement0 to setElement15 count row by row, setMRC names row R and column C) or copied from
 * another transform.
 */
public class ScaleMatrix extends Matrix4Base {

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
        super(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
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
        super(t);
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

    public double getM33() {
        return m33;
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
        copyElements(t);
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
