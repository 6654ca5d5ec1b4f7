/*
 * Read-only view of one row of a BooleanArray2D that reads through to the array on each call, so
 * it shows later changes; its length is the column count.
 */
package unnamed;

class BooleanRowView
	implements BooleanPrimitiveArray {

	final int rowIndex;
	
	final BooleanArray2D array;

	BooleanRowView(BooleanArray2D array, int row) {
		this.array = array;
		this.rowIndex = row;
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
