/*
 * Char sequence backed directly by the given array, which is stored without copying, so later
 * writes to the array show through.
 */
package unnamed;

final class CharArraySeq extends AbstractCharSeq {

    final char[] chars;

    CharArraySeq(char[] chars) {
        this.chars = chars;
    }

    @Override
    public int size() {
        return chars.length;
    }

    @Override
    public char charAt(int i) {
        return chars[i];
    }
}
