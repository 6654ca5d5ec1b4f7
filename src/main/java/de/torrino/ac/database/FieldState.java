package de.torrino.ac.database;

/**
 * Flags that reflect the state of a field.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldState implements de.torrino.util.Flag {
    /**
     * Field is initialized
     */
    Initialized(0),
    /**
     * Field code was compiled
     */
    Compiled(1),
    /**
     * Field value was modified
     */
    Modified(2),
    /**
     * Field value was evaluated
     */
    Evaluated(3),
    /**
     * Field value was cached
     */
    Cached(4),
    ;

    private final de.torrino.util.BitFlag bits;

    /**
     * The number is handed to BitFlag.forBit; Field reads and writes these flags with group code 94.
     */
    FieldState(int bit) {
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
     * Get the state options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.FlagSet<FieldState> fromCode(int unpacked) {
        return de.torrino.util.FlagSet.fromMask(unpacked, FieldState.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.FlagSet<FieldState> registry = de.torrino.util.FlagSet.noneOf(FieldState.class);
}
