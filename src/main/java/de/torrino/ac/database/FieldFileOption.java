package de.torrino.ac.database;

/**
 * Options for saving the field to file.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldFileOption implements de.torrino.util.Flag {
    /**
     * Do not file the value for this field.
     */
    DontFileFieldResult(0),
    ;

    private final de.torrino.util.BitFlag bits;

    /**
     * The number is handed to BitFlag.forBit; Field reads and writes these flags with group code 92.
     */
    FieldFileOption(int bit) {
        this.bits = de.torrino.util.BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(de.torrino.util.BitMask i) {
        return bits.isSetIn(i);
    }

    @Override
    public de.torrino.util.BitMask setIn(de.torrino.util.BitMask i) {
        return bits.setIn(i);
    }

    @Override
    public de.torrino.util.BitMask clearIn(de.torrino.util.BitMask i) {
        return bits.clearIn(i);
    }

    /**
     * Get the file options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.FlagSet<FieldFileOption> fromCode(int unpacked) {
        return de.torrino.util.FlagSet.fromMask(unpacked, FieldFileOption.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.FlagSet<FieldFileOption> registry = de.torrino.util.FlagSet.noneOf(FieldFileOption.class);
}
