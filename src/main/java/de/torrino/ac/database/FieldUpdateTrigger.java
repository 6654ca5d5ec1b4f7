package de.torrino.ac.database;

/**
 * Describes which triggers cause a re-evaluation of the field.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldUpdateTrigger implements de.torrino.util.BitFlag {
    /**
     * Field is evaluated when it is loaded into memory
     */
    OnOpen(0),
    /**
     * Field is evaluated when it is saved to a file
     */
    OnSave(1),
    /**
     * Field is evaluated when it is plotted
     */
    InPlot(2),
    /**
     * Field is evaluated when it is packed
     */
    WhenPacked(3),
    /**
     * Field is evaluated on regeneration
     */
    OnRegeneration(4),
    /**
     * Field is evaluated on demand
     */
    OnDemand(5),
    ;

    private final de.torrino.util.BitFlag bits;

    /**
     * The number is handed to BitFlags.bit; Field reads and writes these flags with group code 91.
     */
    FieldUpdateTrigger(int bit) {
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
     * Get the update trigger options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.Flags<FieldUpdateTrigger> fromCode(int unpacked) {
        // Decodes the packed int from group code 91 into a set of triggers.
        return de.torrino.util.Flags.fromValue(unpacked, FieldUpdateTrigger.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.Flags<FieldUpdateTrigger> registry = de.torrino.util.Flags.EMPTY.typed(FieldUpdateTrigger.class);
}
