package unnamed;

/**
 * A two-dimensional array whose elements can be set.
 */
public interface MutableArray2D<T>
	extends Array2D<T>, MutableAccessor<T> {

	/** Shared 0 x 0 array behind empty(). */
	MutableArray2D<Object> EMPTY2D = new EmptyArray2D();

	void set(T value, int x, int y);

	default void setAt(T value, int... indices) {
		// Exactly two indices are required, passed on as x, y.
		if(indices.length != 2) {
			throw new IllegalArgumentException("Need 2 indexes for 2-dimensional access!");
		}
		set(value, indices[0], indices[1]);
	}

	@Override
	default void setAtIndices(T value, int... indices) {
		setAt(value, indices);
	}

	/**
	 * Sets every element to generator's value for its indices, row by row.
	 */
	default void fill(IntBinaryFunction<? extends T> generator) {
		int rows = numRows();
		int cols = numCols();
		for(int x = 0; x < rows; x++) {
			for(int y = 0; y < cols; y++) {
				set(generator.applyAsInt(x, y), x, y);
			}
		}
	}

	/**
	 * Writable view of row x; reads and writes go to this array.
	 */
	default OneDimensionalArray<T> mutableRow(int x) {
		return new MutableArray2DLineView<>(this, x, false);
	}

	/**
	 * Writable view of column y; reads and writes go to this array.
	 */
	default OneDimensionalArray<T> mutableColumn(int y) {
		return new MutableArray2DLineView<>(this, y, true);
	}

	@SuppressWarnings("unchecked")
	static <E> MutableArray2D<E> empty() {
		return (MutableArray2D<E>) EMPTY2D;
	}

	/**
	 * An array of no rows that still reports cols columns.
	 */
	@SuppressWarnings("unchecked")
	static <E> MutableArray2D<E> zeroRows(int cols) {
		return cols == 0 ? empty() : new ZeroXSizeArray2D(cols);
	}

	/**
	 * A rows x cols array of nulls; a zero size gives an array without elements that keeps the
	 * other size.
	 */
	@SuppressWarnings("unchecked")
	static <E> MutableArray2D<E> ofSize(int rows, int cols) {
		if(rows == 0) {
			return zeroRows(cols);
		}
		if(cols == 0) {
			return new ZeroYSizeArray2D(rows);
		}
		return new ObjectArray2D<>(rows, cols);
	}

	/**
	 * A rows x cols array with every element set to value.
	 */
	static <E> MutableArray2D<E> filled(E value, int rows, int cols) {
		if(rows == 0 || cols == 0) {
			return ofSize(rows, cols);
		}
		return new ObjectArray2D<E>(() -> value, rows, cols);
	}

}
