/*
 * Writable short array of length 0; since no index is valid, setShort and getShort both always
 * throw IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableShortArray1D implements WritableShortArray1D {

    @Override
    public void setShort(short value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public short getShort(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
