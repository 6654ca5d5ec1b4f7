package unnamed;

/**
 * A read-only two-dimensional table of int values, indexed by row and column from 0.
 */
public interface IntMatrix {

	int numRows();

	int numCols();

	/**
	 * @throws IndexOutOfBoundsException if row or column is outside the table
	 */
	int getInt(int row, int col);

	/**
	 * Boxed form of {@link #getInt(int, int)}.
	 */
	Integer get(int row, int col);
}
