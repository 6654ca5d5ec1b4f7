package unnamed;

/**
 * An affine map holding its six matrix elements; translate() changes it in place.
 */
public class AffineMatrix extends AffineMatrixBase {

    /**
     * Takes the elements row by row.
     */
    public AffineMatrix(double m00, double m01, double m02, double m10, double m11, double m12) {
        super(m00, m01, m02, m10, m11, m12);
    }

    /**
     * Copies the elements of another map.
     */
    public AffineMatrix(AffineMap map) {
        super(map);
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
