/*
 * Walks every element of a multi-dimensional accessor in row-major order, keeping an index vector
 * that advances like an odometer: the last dimension moves fastest and carries into earlier ones
 * when it reaches its shape bound.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class IndexIterator<T> implements Iterator<T> {

	final IndexedAccessor<T> accessor;
	final int dimensionCount, lastDimension;
	final int[] shape;
	private final int[] currentIndices;
	/**
	 * Becomes negative once every dimension has wrapped, which marks the iteration as finished.
	 */
	private int currentDimension;

	IndexIterator(IndexedAccessor<T> accessor, int dimensionCount, int lastDimension, int[] shape) {
		this.accessor = accessor;
		this.dimensionCount = dimensionCount;
		this.lastDimension = lastDimension;
		this.shape = shape;

		currentIndices = new int[dimensionCount];
		currentDimension = lastDimension;
	}

	@Override
	public boolean hasNext() {
		return currentDimension >= 0;
	}

	@Override
	public T next() {
		if(currentDimension < 0) throw new NoSuchElementException();
		// The read happens before the advance, so the first call returns the element at all-zero
		// indices.
		var value = accessor.getAt(currentIndices);

		// With shape {2, 3}, indices {0, 2} roll over to {1, 0}, and after {1, 2} every dimension
		// wraps, leaving currentDimension at -1.
		currentDimension = lastDimension;
		// increment and wrap
		while(currentDimension >= 0 && ++this.currentIndices[currentDimension] >= shape[currentDimension]) {
			this.currentIndices[currentDimension] = 0;
			currentDimension--;
		}

		return value;
	}
}
