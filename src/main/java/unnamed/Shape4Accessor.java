/*
 * Accessor with four zero-length dimensions: shape returns a fresh four-element zero array on each
 * call, and reads throw.
 */
package unnamed;

final class Shape4Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[4];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
