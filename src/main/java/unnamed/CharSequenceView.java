/*
 * Adapts any java.lang.CharSequence to a CharSeq by delegating length and charAt to it, without
 * copying.
 */
package unnamed;

final class CharSequenceView extends AbstractCharSeq {

    final CharSequence chars;

    CharSequenceView(CharSequence seq) {
        this.chars = seq;
    }

    @Override
    public int size() {
        return chars.length();
    }

    @Override
    public char charAt(int i) {
        return chars.charAt(i);
    }

    @Override
    public boolean isEmpty() {
        return chars.length() == 0;
    }

    @Override
    public CharSeq toImmutable() {
        // toString() takes a snapshot, so the result no longer tracks a mutable source.
        return new CharSequenceView(chars.toString());
    }
}
