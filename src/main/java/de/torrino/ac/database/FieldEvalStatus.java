package de.torrino.ac.database;

/**
 * Describes the result status when a field is evaluated.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum FieldEvalStatus implements de.torrino.util.Flag {
    /**
     * The initial status of a field
     */
    NotEvaluated(0),
    /**
     * The field was successfully evaluated
     */
    Success(1),
    /**
     * The evaluator was not found
     */
    NoEvaluatorFOund(2),
    /**
     * Syntax error of the field code
     */
    SyntaxError(3),
    /**
     * (Part of) the field code is not valid
     */
    InvalidCode(4),
    /**
     * The evaluator could not be called in the current context
     */
    InvalidContext(5),
    /**
     * Another unspecified error has occurred
     */
    OtherError(6),
    ;

    private final de.torrino.util.BitFlag bits;

    /**
     * The number is handed to BitFlag.forBit; Field reads and writes these flags with group code 95.
     */
    FieldEvalStatus(int bit) {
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
     * Get the evaluation status that is associated with the given code.
     *
     * @param unpacked the packed code
     * @return a flags object representing the options associated with {@code unpacked}
     */
    public static de.torrino.util.FlagSet<FieldEvalStatus> fromCode(int unpacked) {
        return de.torrino.util.FlagSet.fromMask(unpacked, FieldEvalStatus.class);
    }

    /**
     * Basic flags object of this enumeration.
     */
    public static final de.torrino.util.FlagSet<FieldEvalStatus> registry = de.torrino.util.FlagSet.noneOf(FieldEvalStatus.class);
    /**
     * The default status of a field: not evaluated yet.
     */
    public static final de.torrino.util.FlagSet<FieldEvalStatus> defaultStatus = de.torrino.util.FlagSet.of(NotEvaluated);
}
