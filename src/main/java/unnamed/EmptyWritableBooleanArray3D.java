/*
 * A boolean three-dimensional array with no elements; every read or write throws, whatever indices
 * are passed.
 */
package unnamed;

/**
 * Zero-size instance behind WritableBooleanArray3D.EMPTY; any element access throws.
 */
final class EmptyWritableBooleanArray3D implements WritableBooleanArray3D {

	@Override
	public void setBoolean(boolean value, int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public boolean getBoolean(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		// Each call returns a new array, so a caller altering it changes nothing later.
		return new int[] { 0, 0, 0 };
	}
}
