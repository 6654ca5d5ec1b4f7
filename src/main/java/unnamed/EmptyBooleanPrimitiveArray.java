/*
 * Read-only boolean array of size 0; every read throws.
 */
package unnamed;

final class EmptyBooleanPrimitiveArray extends AbstractBooleanArray {

	@Override
	public boolean getBoolean(int i) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}
}
