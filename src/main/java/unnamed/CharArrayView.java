/*
 * Char sequence over a whole array, built by wrapChars with size equal to the array length; reads
 * index the array directly.
 */
package unnamed;

final class CharArrayView extends AbstractCharSeq {

    final char[] values;
    final int size;

    CharArrayView(char[] values, int size) {
        this.values = values;
        this.size = size;
    }

    @Override
    public char charAt(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public AbstractCharSeq subSeq(int offset, int end) {
        // The full range returns this view; any other range goes through wrapCharRange, which
        // checks it against the array.
        if (offset == 0 && end == size) return this;
        else return ViewFactory.wrapCharRange(values, offset, end - offset);
    }

    @Override
    public CharSeq toImmutable() {
        return this;
    }
}
