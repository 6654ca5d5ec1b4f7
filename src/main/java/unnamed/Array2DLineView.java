package unnamed;

/**
 * Read-only view of one row (or, with column set, one column) of a two-dimensional array; reads go
 * to the array.
 */
final class Array2DLineView<T>
	extends AbstractArray1D<T> {

	final Array2D<T> array;
	final int line;
	final boolean column;

	Array2DLineView(Array2D<T> array, int line, boolean column) {
		this.array = array;
		this.line = line;
		this.column = column;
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
