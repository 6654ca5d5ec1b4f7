/*
 * Accessor with no dimensions: shape returns EmptyArrays.EMPTY_INTS, toArrayList returns
 * EmptyIterators.emptyIterable(), and any indexed read throws.
 */
package unnamed;

final class EmptyShapeAccessor implements IndexedAccessor<Object> {

	@Override
	public Object getAt(int... indices) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return EmptyArrays.EMPTY_INTS;
	}

	@Override
	public Iterable<Object> toArrayList() {
		return EmptyIterators.emptyIterable();
	}
}
