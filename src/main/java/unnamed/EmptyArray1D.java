/*
 * Zero-length array: size is 0 and every get throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyArray1D
	extends AbstractArray1D<Object> {

	@Override
	public Object get(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
