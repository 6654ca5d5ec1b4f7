/*
 * Read-only indexed sequence of chars. Implementations supply size and charAt, and everything else
 * here is built on those two: iteration, slicing, copying, and the equality, hash, ordering and
 * formatting helpers that AbstractCharSeq uses. Sub-sequences and mapped views read through to
 * their source instead of copying; toCharArray and toImmutable are the copying paths.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public interface CharSeq extends Sized, CharIterable {

    /**
     * Shared empty instance returned whenever a slice or factory would produce zero characters.
     */
    AbstractCharSeq EMPTY = new EmptyCharSeq();

    char charAt(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Lazy view: the mapper runs on each element access, not here.
     */
    default <T> PersistentList<T> map(CharFunction<? extends T> mapper) {
        return new MappedCharSeq(this, mapper);
    }

    @Override
    default CharIterator charIterator() {
        return new CharSeqIterator(this);
    }

    default CharIterator rangeIterator(int fromIndex, int toIndex) {
        return new CharRangeIterator(this, fromIndex, toIndex);
    }

    @Override
    default Iterator<Character> iterator() {
        return listIterator();
    }

    default ListIterator<Character> listIterator() {
        return new CharListIterator(this);
    }


    default AbstractCharSeq subSeq(int fromIndex, int toIndex) {
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
        final int length = toIndex - fromIndex;
        // The checks accept fromIndex == toIndex == size(), which gives EMPTY; on "abc", subSeq(1,
        // 3) is a two-char view starting at offset 1.
        return length == 0 ? EMPTY : new CharSubSeq(this, length, fromIndex);
    }

    default AbstractCharSeq drop(int i) {
        int beginOff = IndexUtil.wrapIndexOf(i, this);

        return subSeq(beginOff, size());
    }

    default char[] toCharArray() {
        if (isEmpty())
            return EmptyArrays.EMPTY_CHARS;

        char[] c = new char[size()];
        copyTo(c, 0);
        return c;
    }


    default int copyTo(char[] array, int index) {
        return copyTo(array, index, 0, size());
    }

    /**
     * Copies length chars starting at source index from into array, beginning at position index,
     * and returns the position after the last one written. copyTo(arr, 2, 1, 3) on "wxyz" puts x,
     * y, z into arr[2..4] and returns 5.
     */
    default int copyTo(char[] array, int index, int from, int length) {
        CharIterator iter = rangeIterator(from, from + length);

        while (iter.hasNext()) {
            array[index++] = iter.nextChar();
        }

        return index;

    }


    default CharSeq toImmutable() {
        return ViewFactory.wrapChars(toCharArray());
    }

    /**
     * The CharSequence is held by reference, so a mutable one such as a StringBuilder keeps
     * changing the view; toImmutable snapshots it.
     */
    static AbstractCharSeq of(CharSequence seq) {
        if (seq.length() == 0)
            return EMPTY;
        return new CharSequenceView(seq);
    }


    static AbstractCharSeq of(char... n) {
        return new CharArraySeq(n);
    }

    static String format(CharSeq seq) {
        if (seq.isEmpty())
            return "[]";

        final StringBuilder b = new StringBuilder();
        // The first char is written without a separator and every later one follows a comma, so
        // "abc" formats as [a,b,c].
        b.append('[').append(seq.charAt(0));

        for (final CharIterator i = seq.drop(1).charIterator(); i.hasNext();)
            b.append(',').append(i.nextChar());

        return b.append(']').toString();
    }

    static int computeHash(CharSeq seq) {
        int result = 1;

        // Same 31-based polynomial as List.hashCode: for "ab", 31*(31*1+97)+98 = 4066.
        for (final CharIterator i = seq.charIterator(); i.hasNext();)
            result = 31 * result + Character.hashCode(i.nextCharacter().charValue());

        return result;
    }

    static boolean sequencesEqual(CharSeq a, CharSeq b) {
        if (a == b)
            return true;
        // Sequences of different sizes can never be equal, so the element loop is skipped.
        if (a.size() != b.size())
            return false;

        CharIterator lhs = a.charIterator();
        CharIterator rhs = b.charIterator();

        while (lhs.hasNext() && rhs.hasNext())
            if (lhs.nextChar() != rhs.nextChar())
                return false;

        return !lhs.hasNext() && !rhs.hasNext();
    }

    static boolean equalsSeq(CharSeq seq, Object obj) {
        // Only another CharSeq can be equal; a String with the same text is not.
        if (obj instanceof CharSeq) {
            final CharSeq that = (CharSeq) obj;
            return sequencesEqual(seq, that);
        }
        return false;
    }

    /**
     * Lexicographic by char value. When one sequence runs out first, the shorter one is smaller,
     * so "ab" against "abc" gives -1; length differences only ever return 1 or -1.
     */
    static int compareSeqs(CharSeq a, CharSeq b) {
        CharIterator aiter = a.charIterator();
        CharIterator biter = b.charIterator();

        while (aiter.hasNext() && biter.hasNext()) {
            int comp = Character.compare(aiter.nextChar(), biter.nextChar());

            if (comp != 0)
                return comp;
        }

        if (aiter.hasNext())
            return 1;
        if (biter.hasNext())
            return -1;
        return 0;
    }

}
