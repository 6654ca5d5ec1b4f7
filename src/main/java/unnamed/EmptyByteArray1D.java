/*
 * Zero-length byte array: size is 0 and getByte always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyByteArray1D
	extends AbstractByteArray1D {

	@Override
	public byte getByte(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
