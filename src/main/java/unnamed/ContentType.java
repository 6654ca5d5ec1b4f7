package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * The kinds of content a table cell holds, as bits of the content type group (code 90).
 */
public enum ContentType implements Flag {
    /** A value. */
    Value(0),
    /** A field. */
    Field(1),
    /** A block. */
    Block(2);

    private final Flag flag;

    ContentType(final int bit) {
        this.flag = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        return this.flag.isSetIn(flags);
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return this.flag.setIn(flags);
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return this.flag.clearIn(flags);
    }

    /**
     * Gets the content types set in a content type group.
     * @param code the value of the group
     * @return the content types
     */
    public static FlagSet<ContentType> fromCode(final int code) {
        return FlagSet.fromMask(code, ContentType.class);
    }
}
