package de.torrino.ac.database;

import de.torrino.util.BitMask;
import de.torrino.util.Flag;

/**
 * Attribute flags
 */
public enum AttributeFlags implements Flag
{
    Invisible(0),
    Fixed(1),
    Check(2),
    Predefined(3);

    public static final de.torrino.util.FlagSet<AttributeFlags> flagSet = de.torrino.util.FlagSet.noneOf(AttributeFlags.class);
    /**
     * Holds every constant.
     */
    public static final de.torrino.util.FlagSet<AttributeFlags> allValues = de.torrino.util.FlagSet.of(AttributeFlags.values());

    private final Flag flagBits;

    private AttributeFlags(int code) {
        // The number is passed to BitFlag.forBit, and isSetIn, setIn and clearIn all delegate to that
        // flag.
        flagBits = de.torrino.util.BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(BitMask set) {
        return flagBits.isSetIn(set);
    }

    @Override
    public BitMask setIn(BitMask set) {
        return flagBits.setIn(set);
    }

    @Override
    public BitMask clearIn(BitMask removeSet) {
        return flagBits.clearIn(removeSet);
    }

    /**
     * Decodes an int group value through FlagSet.fromMask.
     */
    public static de.torrino.util.FlagSet<AttributeFlags> fromBits(int code) {
        return de.torrino.util.FlagSet.fromMask(code, AttributeFlags.class);
    }
}
