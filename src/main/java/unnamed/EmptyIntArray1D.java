/*
 * Zero-length int array: size is 0 and getInt always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyIntArray1D
	extends AbstractIntArray1D {

	@Override
	public int getInt(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
