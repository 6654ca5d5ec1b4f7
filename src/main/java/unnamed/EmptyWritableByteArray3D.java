/*
 * A byte three-dimensional array with no elements: every index, even 0,0,0, lies out of range.
 */
package unnamed;

/**
 * Zero-size instance behind WritableByteArray3D.EMPTY; any element access throws.
 */
final class EmptyWritableByteArray3D implements WritableByteArray3D {

	@Override
	public void setByte(byte value, int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public byte getByte(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		// A new array is built per call, so changing it affects no later result.
		return new int[] { 0, 0, 0 };
	}
}
