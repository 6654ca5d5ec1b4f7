/*
 * Writable byte array of length 0; since no index is valid, setByte and getByte both always throw
 * IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableByteArray1D implements WritableByteArray1D {

    @Override
    public void setByte(byte value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public byte getByte(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
