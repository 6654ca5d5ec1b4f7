package unnamed;

/**
 * A read-only two-dimensional table of double values, indexed by row and column from 0.
 */
public interface DoubleMatrix {

	int numRows();

	int numCols();

	/**
	 * @throws IndexOutOfBoundsException if row or column is outside the table
	 */
	double getDouble(int row, int col);

	/**
	 * Boxed form of {@link #getDouble(int, int)}.
	 */
	Double get(int row, int col);
}
