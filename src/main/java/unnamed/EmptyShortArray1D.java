/*
 * Zero-length short array: size is 0 and getShort always throws IndexOutOfBoundsException.
 */
package unnamed;

final class EmptyShortArray1D extends AbstractShortArray1D {

    @Override
    public short getShort(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

}
