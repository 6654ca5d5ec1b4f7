/*
 * Writable int array of length 0; since no index is valid, setInt and getInt both always throw
 * IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableIntArray1D implements WritableIntArray1D {

    @Override
    public void setInt(int value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getInt(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
