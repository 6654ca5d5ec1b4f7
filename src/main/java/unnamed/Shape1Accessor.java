/*
 * Accessor with one zero-length dimension: shape returns a fresh {0} on each call, and any read
 * throws IndexOutOfBoundsException.
 */
package unnamed;

final class Shape1Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[1];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
