/*
 * Mutable 2D array with no cells. Both sizes and the shape are 0, and every element or sub-array
 * access throws IndexOutOfBoundsException. Bulk operations do nothing, and mapping returns an
 * empty array.
 */
package unnamed;

import java.util.function.Function;

final class EmptyArray2D
	implements MutableArray2D<Object> {
	
	@Override
	public void set(Object value, int x, int y) {
		throw new IndexOutOfBoundsException("Cannot set elements of empty 2dimensional array!");
	}

	@Override
	public Object get(int x, int y) {
		throw new IndexOutOfBoundsException("Cannot get elements from empty 2dimensional array!");
	}

	@Override
	public void setAt(Object value, int... indices) {
		throw new IndexOutOfBoundsException("Cannot get elements from empty 2dimensional array!");
	}

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException("Cannot get elements from empty 2dimensional array!");
	}

	@Override
	public int numRows() {
		return 0;
	}

	@Override
	public int numCols() {
		return 0;
	}

	@Override
	public int dimensionSize(int dimension) {
		return 0;
	}

	@Override
	public int[] shape() {
		return new int[] { 0, 0 };
	}

	@Override
	public OneDimensionalArray<Object> mutableRow(int x) {
		throw new IndexOutOfBoundsException("Cannot get sub array from empty 2dimensional array!");
	}

	@Override
	public OneDimensionalArray<Object> mutableColumn(int y) {
		throw new IndexOutOfBoundsException("Cannot get sub array from empty 2dimensional array!");
	}

	/**
	 * No cell exists, so the generator is never called, and the same instance is returned so calls
	 * can be chained.
	 */
	@Override
	public MutableAccessor<Object> fillWith(Function<int[], ?> generator) {
		return this;
	}

	/**
	 * Returns MutableArray2D.empty() without ever calling the function, since there is nothing to
	 * map.
	 */
	@Override
	public <TOUT> Array2D<TOUT> map(Function<Object, TOUT> function) {
		return MutableArray2D.empty();
	}

	/**
	 * With no elements, the consumer is never invoked.
	 */
	@Override
	public void forEachIndexed(IndexedConsumer<? super Object, int[]> consumer) {
	}

	@Override
	public void forEach(ElementConsumer<? super Object> consumer) {
	}

	/**
	 * Goes through mutableRow, so asking for any row throws just as mutableRow does.
	 */
	@Override
	public Array1D row(int index) {
		return mutableRow(index);
	}

}
