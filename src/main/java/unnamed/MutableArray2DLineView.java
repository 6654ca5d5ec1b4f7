package unnamed;

/**
 * Writable view of one row (or, with column set, one column) of a two-dimensional array; reads and
 * writes go to the array.
 */
final class MutableArray2DLineView<T>
	extends ObjectListBase<T>
	implements OneDimensionalArray<T> {

	final MutableArray2D<T> array;
	final int line;
	final boolean column;

	MutableArray2DLineView(MutableArray2D<T> array, int line, boolean column) {
		this.array = array;
		this.line = line;
		this.column = column;
	}

	@Override
	public void setAt(int index, T value) {
		if(column) {
			array.set(value, index, line);
		} else {
			array.set(value, line, index);
		}
	}

	@Override
	public T get(int index) {
		return column ? array.get(index, line) : array.get(line, index);
	}

	@Override
	public int size() {
		return column ? array.numRows() : array.numCols();
	}
}
