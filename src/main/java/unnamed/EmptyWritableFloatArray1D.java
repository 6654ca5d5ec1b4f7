/*
 * Writable float array of length 0; since no index is valid, setFloat and getFloat both always
 * throw IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyWritableFloatArray1D implements WritableFloatArray1D {

    @Override
    public void setFloat(float value, int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public float getFloat(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
