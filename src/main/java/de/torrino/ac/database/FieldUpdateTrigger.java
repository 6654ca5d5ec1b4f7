package de.torrino.ac.database;

/**
 * Describes which triggers cause a re-evaluation of the field.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldUpdateTrigger implements de.torrino.util.Flag {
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
     * The number is handed to BitFlag.forBit; Field reads and writes these flags with group code 91.
     */
    FieldUpdateTrigger(int bit) {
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
     * Get the update trigger options that are associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.FlagSet<FieldUpdateTrigger> fromCode(int unpacked) {
        // Decodes the packed int from group code 91 into a set of triggers.
        return de.torrino.util.FlagSet.fromMask(unpacked, FieldUpdateTrigger.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.FlagSet<FieldUpdateTrigger> registry = de.torrino.util.FlagSet.noneOf(FieldUpdateTrigger.class);
}
