/*
 * Writable long array of length 0; since no index is valid, setLong and getLong both always throw
 * IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableLongArray1D implements WritableLongArray1D {

    @Override
    public void setLong(long value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getLong(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
