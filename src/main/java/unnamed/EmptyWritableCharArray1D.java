/*
 * Writable char array of length 0; since no index is valid, setChar and getChar both always throw
 * IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableCharArray1D implements WritableCharArray1D {

    @Override
    public void setChar(char value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public char getChar(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
