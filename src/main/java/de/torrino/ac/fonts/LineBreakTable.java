package de.torrino.ac.fonts;

/**
 * Assigns a {@link LineBreakClass} to a character, derived from its Unicode properties.
 */
public final class LineBreakTable {
    private LineBreakTable() {
    }

    /**
     * Classifies a character. Space separators are {@link LineBreakClass#SP} except the no-break
     * spaces; letters of the CJK scripts (Han, Hiragana, Katakana, Hangul, Yi, Bopomofo) are
     * {@link LineBreakClass#ID}; opening punctuation is
     * {@link LineBreakClass#OP}; everything else is {@link LineBreakClass#XX}.
     *
     * @param c a UTF-16 char; surrogate halves are {@link LineBreakClass#XX}
     * @return the class, never {@code null}
     */
    public static LineBreakClass lookup(char c) {
        switch (Character.getType(c)) {
            case Character.SPACE_SEPARATOR:
                // no-break space, figure space and narrow no-break space glue their neighbours
                return c == '\u00a0' || c == '\u2007' || c == '\u202f' ? LineBreakClass.XX : LineBreakClass.SP;
            case Character.START_PUNCTUATION:
                return LineBreakClass.OP;
            case Character.SURROGATE:
                return LineBreakClass.XX;
            default:
                break;
        }
        switch (Character.UnicodeScript.of(c)) {
            case HAN:
            case HIRAGANA:
            case KATAKANA:
            case HANGUL:
            case YI:
            case BOPOMOFO:
                return LineBreakClass.ID;
            default:
                break;
        }
        return LineBreakClass.XX;
    }
}
