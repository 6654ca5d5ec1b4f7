/*
 * Zero-length mutable boolean array: size is 0, and every read or write throws
 * IndexOutOfBoundsException whatever the index.
 */
package unnamed;

final class EmptyBooleanArray implements BooleanArray {

	@Override
	public void setBoolean(boolean v, int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public boolean getBoolean(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}
}
