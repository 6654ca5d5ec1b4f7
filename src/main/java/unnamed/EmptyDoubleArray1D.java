/*
 * Zero-length double array: size is 0 and getDouble always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyDoubleArray1D
	extends AbstractDoubleArray1D {

	@Override
	public double getDouble(int index) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int size() {
		return 0;
	}

}
