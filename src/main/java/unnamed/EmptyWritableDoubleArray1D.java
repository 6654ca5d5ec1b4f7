/*
 * Writable double array of length 0; since no index is valid, setDouble and getDouble both always
 * throw IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableDoubleArray1D implements WritableDoubleArray1D {

    @Override
    public void setDouble(double value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public double getDouble(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
