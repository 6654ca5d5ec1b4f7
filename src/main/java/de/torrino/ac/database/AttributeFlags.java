package de.torrino.ac.database;

import de.torrino.util.Bits;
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

    public static final de.torrino.util.EnumFlagSet<AttributeFlags> flagSet = de.torrino.util.EnumFlagSet.FACTORY.forClass(AttributeFlags.class);
    /**
     * Holds every constant.
     */
    public static final de.torrino.util.EnumFlagSet<AttributeFlags> allValues = de.torrino.util.EnumFlagSet.ofArray(AttributeFlags.values());

    private final Flag flagBits;

    private AttributeFlags(int code) {
        // The number is passed to BitFlag.of, and isSetIn, setIn and clearIn all delegate to that
        // flag.
        flagBits = de.torrino.util.BitFlag.of(code);
    }

    @Override
    public boolean isSetIn(Bits set) {
        return flagBits.isSetIn(set);
    }

    @Override
    public Bits setIn(Bits set) {
        return flagBits.setIn(set);
    }

    @Override
    public Bits clearIn(Bits removeSet) {
        return flagBits.clearIn(removeSet);
    }

    /**
     * Decodes an int group value through EnumFlagSet.fromMask.
     */
    public static de.torrino.util.EnumFlagSet<AttributeFlags> fromBits(int code) {
        return de.torrino.util.EnumFlagSet.fromMask(code, AttributeFlags.class);
    }
}
