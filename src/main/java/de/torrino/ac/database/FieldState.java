package de.torrino.ac.database;

/**
 * Flags that reflect the state of a field.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldState implements de.torrino.util.BitFlag {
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
     * The number is handed to BitFlags.bit; Field reads and writes these flags with group code 94.
     */
    FieldState(int bit) {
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
     * Get the state options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.Flags<FieldState> fromCode(int unpacked) {
        return de.torrino.util.Flags.fromValue(unpacked, FieldState.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.Flags<FieldState> registry = de.torrino.util.Flags.EMPTY.typed(FieldState.class);
}
