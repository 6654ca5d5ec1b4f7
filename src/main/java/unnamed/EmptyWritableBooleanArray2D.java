/*
 * Writable boolean grid with 0 rows and 0 columns. Since no cell exists, both setBoolean and
 * getBoolean throw IndexOutOfBoundsException for any coordinates.
 */
package unnamed;

final class EmptyWritableBooleanArray2D implements WritableBooleanArray2D {

    @Override
    public void setBoolean(boolean value, int x, int y) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean getBoolean(int x, int y) {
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
