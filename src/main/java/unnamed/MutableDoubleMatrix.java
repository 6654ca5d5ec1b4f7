package unnamed;

/**
 * A two-dimensional table of double values whose cells can be set.
 */
public interface MutableDoubleMatrix extends DoubleMatrix {

	/**
	 * @throws IndexOutOfBoundsException if row or column is outside the table
	 */
	void set(double value, int row, int col);
}
