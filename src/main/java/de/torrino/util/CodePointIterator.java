package de.torrino.util;

/**
 * Iterator over the Unicode code points of a string.
 * <p>
 * A surrogate pair counts as one code point. The iterator starts at the first code point; at the
 * end both {@link #current()} and {@link #advance()} give {@code -1}.
 * </p>
 */
public final class CodePointIterator
{
    private final String text;
    /** Char index of the current code point. */
    private int index;

    /**
     * Create an iterator starting at the first code point.
     * @param text text to iterate
     */
    public CodePointIterator(String text)
    {
        this.text = text;
        this.index = 0;
    }

    /**
     * Get the current code point.
     * @return current code point, or {@code -1} at the end
     */
    public int current()
    {
        return index < text.length() ? text.codePointAt(index) : -1;
    }

    /**
     * Move to the next code point.
     * @return the next code point, or {@code -1} at the end
     */
    public int advance()
    {
        if (index < text.length()) {
            index += Character.charCount(text.codePointAt(index));
        }
        return current();
    }
}
