/*
 * A three-dimensional array with no elements: every index, even 0,0,0, lies out of range.
 */
package unnamed;

/**
 * Zero-size instance behind WritableArray3D.EMPTY; any element access throws.
 */
final class EmptyWritableArray3D implements WritableArray3D<Object> {

	@Override
	public void set(Object value, int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public Object get(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		// A new array is made on each call, so changing it affects no later result.
		return new int[] { 0, 0, 0 };
	}
}
