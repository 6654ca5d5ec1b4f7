/*
 * Writable view of one column: index y maps to cell (y, columnIndex) of the backing grid. Reads
 * and writes pass straight through, and the length is the row count.
 */
package unnamed;

class WritableBooleanColumnView
	implements BooleanArray {

	final int columnIndex;

	final WritableBooleanArray2D array;

	WritableBooleanColumnView(WritableBooleanArray2D array, int columnIndex) {
		this.array = array;
		this.columnIndex = columnIndex;
	}

	@Override
	public void setBoolean(boolean value, int y) {
		array.setBoolean(value, y, columnIndex);
	}

	@Override
	public boolean getBoolean(int y) {
		return array.getBoolean(y, columnIndex);
	}

	@Override
	public int size() {
		return array.numRows();
	}

}
