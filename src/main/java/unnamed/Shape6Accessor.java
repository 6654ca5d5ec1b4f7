/*
 * Accessor with six zero-length dimensions: shape returns a fresh six-element zero array on each
 * call, and reads throw.
 */
package unnamed;

final class Shape6Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[6];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
