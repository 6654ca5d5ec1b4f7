package unnamed;

/**
 * An immutable affine map holding its six matrix elements.
 */
public class AffineValue extends AffineMatrixBase {

    /**
     * Takes the elements row by row.
     */
    public AffineValue(double m00, double m01, double m02, double m10, double m11, double m12) {
        super(m00, m01, m02, m10, m11, m12);
    }

    /**
     * Copies the elements of another map.
     */
    public AffineValue(AffineMap map) {
        super(map);
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public AffineMap copy() {
        return this;
    }
}
