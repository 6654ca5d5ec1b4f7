/*
 * Accessor with five zero-length dimensions: shape returns a fresh five-element zero array on each
 * call, and reads throw.
 */
package unnamed;

final class Shape5Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[5];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
