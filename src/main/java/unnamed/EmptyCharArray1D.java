/*
 * Zero-length char array: size is 0 and getChar always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyCharArray1D
	extends AbstractCharArray1D {

	@Override
	public char getChar(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
