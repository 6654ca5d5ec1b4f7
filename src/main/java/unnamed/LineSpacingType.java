/*
 * Line spacing kinds, with values 1 and 2.
 */
package unnamed;

public enum LineSpacingType {
    Single(1),
    Double(2);

    private final int value;

    LineSpacingType(final int code) {
        this.value = code;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps a code to index code - 1, so 2 gives Double; Single is the fallback for any other code.
     */
    public static LineSpacingType fromCode(final int code) {
        return Accessors.getOrDefault(values(), code - 1, Single);
    }
}
