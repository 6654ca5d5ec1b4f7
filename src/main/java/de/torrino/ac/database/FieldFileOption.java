package de.torrino.ac.database;

/**
 * Options for saving the field to file.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldFileOption implements de.torrino.util.BitFlag {
    /**
     * Do not file the value for this field.
     */
    DontFileFieldResult(0),
    ;

    private final de.torrino.util.BitFlag bits;

    /**
     * The number is handed to BitFlags.bit; Field reads and writes these flags with group code 92.
     */
    FieldFileOption(int bit) {
        this.bits = de.torrino.util.BitFlags.bit(bit);
    }

    @Override
    public boolean isSet(de.torrino.util.BitMask i) {
        return bits.isSet(i);
    }

    @Override
    public de.torrino.util.BitMask combine(de.torrino.util.BitMask i) {
        return bits.combine(i);
    }

    @Override
    public de.torrino.util.BitMask intersect(de.torrino.util.BitMask i) {
        return bits.intersect(i);
    }

    /**
     * Get the file options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.Flags<FieldFileOption> fromCode(int unpacked) {
        return de.torrino.util.Flags.fromValue(unpacked, FieldFileOption.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.Flags<FieldFileOption> registry = de.torrino.util.Flags.EMPTY.typed(FieldFileOption.class);
}
