/*
 * A char three-dimensional array with no elements: every index, even 0,0,0, lies out of range.
 */
package unnamed;

/**
 * Zero-size instance behind WritableCharArray3D.EMPTY; any element access throws.
 */
final class EmptyWritableCharArray3D implements WritableCharArray3D {

	@Override
	public void setChar(char value, int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public char getChar(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		// A new array is made on each call, so changing it affects no later result.
		return new int[] { 0, 0, 0 };
	}
}
