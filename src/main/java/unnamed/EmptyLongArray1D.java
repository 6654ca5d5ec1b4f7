/*
 * Zero-length long array: size is 0 and getLong always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyLongArray1D extends AbstractLongArray1D {

    @Override
    public long getLong(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
