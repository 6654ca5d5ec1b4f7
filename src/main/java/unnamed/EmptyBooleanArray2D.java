/*
 * Boolean grid with 0 rows and 0 columns; getBoolean throws IndexOutOfBoundsException for any
 * coordinates.
 */
package unnamed;

final class EmptyBooleanArray2D
	extends AbstractBooleanArray2D {
	
	@Override
	public boolean getBoolean(int x, int y) {
		throw new IndexOutOfBoundsException();
	}
	
	@Override
	public int numRows() {
		return 0;
	}

	@Override
	public int numCols() {
		return 0;
	}

}
