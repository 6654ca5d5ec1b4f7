/*
 * Accessor with two zero-length dimensions: shape returns a fresh {0, 0} on each call, and any
 * read throws.
 */
package unnamed;

final class Shape2Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[2];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
