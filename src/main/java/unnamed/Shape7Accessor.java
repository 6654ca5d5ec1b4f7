/*
 * Accessor with seven zero-length dimensions: shape returns a fresh seven-element zero array on
 * each call, and reads throw.
 */
package unnamed;

final class Shape7Accessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[7];
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
