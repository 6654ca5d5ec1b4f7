package de.torrino.drawing;

/**
 * Results of a validation.
 */
public enum ValidationResult {

    /** the validation has not been performed yet */
    Unknown,

    /** the validation succeeded */
    Okay,

    /** the sizes do not match */
    SizeMismatch,

    /** the location is unknown */
    LocationUnknown,

    /** the format is unsupported. */
    UnsupportedFormat;
}
