package unnamed;

import java.util.function.Function;

/**
 * A two-dimensional array of numRows() rows and numCols() columns; x selects the row, y the column.
 */
public interface Array2D<T>
	extends IndexedAccessor<T> {

	T get(int x, int y);

	int numRows();

	int numCols();

	@Override
	default T getAt(int... indices) {
		// Exactly two indices are required, passed on as x, y.
		if(indices.length != 2) {
			throw new IllegalArgumentException("Need 2 indexes for 2-dimensional access!");
		}
		return get(indices[0], indices[1]);
	}

	@Override
	default int[] shape() {
		return new int[] { numRows(), numCols() };
	}

	/**
	 * Size of dimension 0 (rows) or 1 (columns).
	 */
	default int dimensionSize(int dimension) {
		return shape()[dimension];
	}

	/**
	 * Read-only view of row x; later changes show through.
	 */
	default Array1D row(int x) {
		return new Array2DLineView<>(this, x, false);
	}

	/**
	 * Read-only view of column y; later changes show through.
	 */
	default Array1D column(int y) {
		return new Array2DLineView<>(this, y, true);
	}

	/**
	 * A new array of the same shape holding function applied to every element, each once.
	 */
	default <TOUT> Array2D<TOUT> map(Function<T, TOUT> function) {
		int rows = numRows();
		int cols = numCols();
		if(rows == 0 || cols == 0) {
			return MutableArray2D.ofSize(rows, cols);
		}
		ObjectArray2D<TOUT> result = new ObjectArray2D<>(rows, cols);
		result.fill((x, y) -> function.apply(get(x, y)));
		return result;
	}

	/**
	 * Visits every element row by row with its indices {x, y}; each call gets a new index array.
	 */
	default void forEachIndexed(IndexedConsumer<? super T, int[]> consumer) {
		int rows = numRows();
		int cols = numCols();
		for(int x = 0; x < rows; x++) {
			for(int y = 0; y < cols; y++) {
				consumer.accept(get(x, y), new int[] { x, y });
			}
		}
	}

	/**
	 * Visits every element row by row.
	 */
	default void forEach(ElementConsumer<? super T> consumer) {
		int rows = numRows();
		int cols = numCols();
		for(int x = 0; x < rows; x++) {
			for(int y = 0; y < cols; y++) {
				consumer.accept(get(x, y));
			}
		}
	}

	/**
	 * A 1 x 1 array holding value.
	 */
	static <E> Array2D<E> of(E value) {
		return new ObjectArray2D<E>(() -> value, 1, 1);
	}

}
