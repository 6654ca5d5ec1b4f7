/*
 * Writable byte view of one column: index y maps to cell (y, columnIndex), reads and writes go
 * straight to the grid, and the length is the row count.
 */
package unnamed;

class WritableByteColumnView
	implements WritableByteArray1D {

	final int columnIndex;

	final WritableByteArray2D array;

	WritableByteColumnView(WritableByteArray2D array, int columnIndex) {
		this.array = array;
		this.columnIndex = columnIndex;
	}

	@Override
	public void setByte(byte value, int y) {
		array.setByte(value, y, columnIndex);
	}

	@Override
	public byte getByte(int y) {
		return array.getByte(y, columnIndex);
	}

	@Override
	public int size() {
		return array.numRows();
	}

}
