package unnamed;

/**
 * An immutable transform built from the 3x3 block of a linear map (or copied from any transform),
 * e.g. the matrix whose columns are the axes of a coordinate system.
 */
public class MatrixData extends Matrix4Base {

    /**
     * A linear transform: the 3x3 block row by row; no translation, bottom row (0, 0, 0, 1).
     */
    public MatrixData(double m00, double m01, double m02,
                double m10, double m11, double m12,
                double m20, double m21, double m22) {
        super(m00, m01, m02, 0, m10, m11, m12, 0, m20, m21, m22, 0, 0, 0, 0, 1);
    }

    /**
     * Copies the elements of another transform.
     */
    public MatrixData(Transform t) {
        super(t);
    }

    /**
     * The linear transform whose columns are the given vectors, so the unit axes map onto them.
     */
    public static MatrixData fromColumns(Vector3 x, Vector3 y, Vector3 z) {
        return new MatrixData(x.getX(), y.getX(), z.getX(),
                x.getY(), y.getY(), z.getY(),
                x.getZ(), y.getZ(), z.getZ());
    }
}
