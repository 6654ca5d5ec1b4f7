/*
 * Zero-length object array: size is 0, and get and setAt throw IndexOutOfBoundsException for any
 * index.
 */
package unnamed;

final class EmptyOneDimensionalArray implements OneDimensionalArray<Object> {

	@Override
	public void setAt(int index, Object value) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public Object get(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}
}
