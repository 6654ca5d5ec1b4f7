/*
 * Zero-length float array: size is 0 and getFloat always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyFloatArray1D
	extends AbstractFloatArray1D {

	@Override
	public float getFloat(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
