/*
 * Writable view of one row: index x maps to cell (rowIndex, x) of the backing grid. Reads and
 * writes pass straight through, and the length is the column count.
 */
package unnamed;

class WritableBooleanRowView
	implements BooleanArray {

	final int rowIndex;

	final WritableBooleanArray2D array;

	WritableBooleanRowView(WritableBooleanArray2D array, int row) {
		this.array = array;
		this.rowIndex = row;
	}

	@Override
	public void setBoolean(boolean value, int x) {
		array.setBoolean(value, rowIndex, x);
	}

	@Override
	public boolean getBoolean(int x) {
		return array.getBoolean(rowIndex, x);
	}

	@Override
	public int size() {
		return array.numCols();
	}

}
