/*
 * Integer grid held row by row in one flat int array, built from a column count and a run of
 * values. Cell (ix, iy) is element ix * ySize + iy, and set and getInt check both coordinates
 * before indexing.
 */
package unnamed;

public class IntArray2D
	extends AbstractIntMatrix
	implements MutableIntMatrix {
	
	private final int[] values;
	private final int xSize, ySize;
	
	/**
	 * Values are taken row by row: ySize 3 with the values 1 to 6 gives 2 rows, with row 0 holding
	 * 1, 2 and 3. Seven values would fail the multiple check.
	 */
	public IntArray2D(int ySize, int... data) {
		if(ySize <= 0 || data.length == 0) {
            throw new IllegalArgumentException("Need positive sizes!");
        }
		if(data.length % ySize != 0) {
			throw new IllegalArgumentException("Need a multiple of ySize values!");
		}
		// Cloned so that later writes by the caller to its array don't reach this grid, and set
		// never changes the caller's array.
		this.values = data.clone();
		this.xSize = data.length / ySize;
		this.ySize = ySize;
	}
	
	private void checkIndex(int ix, int iy) {
		if(ix >= xSize || ix < 0) {
			throw new IndexOutOfBoundsException(String.format("ix (%d) is out of range [0, %d[!", ix, xSize));
		}
		if(iy >= ySize || iy < 0) {
			throw new IndexOutOfBoundsException(String.format("iy (%d) is out of range [0, %d[!", iy, ySize));
		}
	}
	
	@Override
	public void set(int value, int ix, int iy) {
		checkIndex(ix, iy);
		values[ix * ySize + iy] = value;
	}

	@Override
	public int getInt(int ix, int iy) {
		checkIndex(ix, iy);
		return values[ix * ySize + iy];
	}
	
	@Override
	public int numRows() {
		return xSize;
	}

	@Override
	public int numCols() {
		return ySize;
	}
	
}
