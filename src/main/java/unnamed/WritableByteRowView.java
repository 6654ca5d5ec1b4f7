/*
 * Writable byte view of one row: index x maps to cell (rowIndex, x), reads and writes go straight
 * to the grid, and the length is the column count.
 */
package unnamed;

class WritableByteRowView
	implements WritableByteArray1D {

	final int rowIndex;

	final WritableByteArray2D array;

	WritableByteRowView(WritableByteArray2D array, int row) {
		this.array = array;
		this.rowIndex = row;
	}

	@Override
	public void setByte(byte value, int x) {
		array.setByte(value, rowIndex, x);
	}

	@Override
	public byte getByte(int x) {
		return array.getByte(rowIndex, x);
	}

	@Override
	public int size() {
		return array.numCols();
	}

}
