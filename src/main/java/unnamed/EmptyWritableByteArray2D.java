/*
 * Writable byte grid with 0 rows and 0 columns; since no cell exists, setByte and getByte throw
 * IndexOutOfBoundsException for any coordinates.
 */
package unnamed;

final class EmptyWritableByteArray2D implements WritableByteArray2D {

    @Override
    public void setByte(byte value, int x, int y) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public byte getByte(int x, int y) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int numRows() {
        return 0;
    }

    @Override
    public int numCols() {
        return 0;
    }

}
