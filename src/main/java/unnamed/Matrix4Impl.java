package unnamed;

/**
 * An immutable 4x4 transform holding its sixteen elements.
 */
public class Matrix4Impl extends Matrix4Base {

    /**
     * Takes the elements row by row.
     */
    public Matrix4Impl(double m00, double m01, double m02, double m03,
                double m10, double m11, double m12, double m13,
                double m20, double m21, double m22, double m23,
                double m30, double m31, double m32, double m33) {
        super(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }

    /**
     * Copies the elements of another transform.
     */
    public Matrix4Impl(Transform t) {
        super(t);
    }
}
