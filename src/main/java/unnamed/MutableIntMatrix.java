package unnamed;

/**
 * A two-dimensional table of int values whose cells can be set.
 */
public interface MutableIntMatrix extends IntMatrix {

	/**
	 * @throws IndexOutOfBoundsException if row or column is outside the table
	 */
	void set(int value, int row, int col);
}
