package de.torrino.ac.database;

import unnamed.Unwrappable;

/**
 * A structure class holding a code and a string value.
 */
public class CodedValue implements Unwrappable<CodedValue> {
    /** the code of this value */
    int code;

    /** the string value */
    String value;

    /**
     * Construct a {@link CodedValue} object.
     *
     * @param code  the code of the value
     * @param value the value to use
     */
    public CodedValue(int code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Construct a {@link CodedValue} object with an empty value.
     *
     * @param code  the code of the value
     */
    public CodedValue(int code) {
        // A missing value is stored as an empty string, never as null.
        this(code, "");
    }

    /**
     * Construct a {@link CodedValue} object with code 0 and an empty value.
     */
    CodedValue() {
        // The default is code 0 with an empty value.
        this(0);
    }

    /**
     * Return the code of this value.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Return the value held for this code.
     *
     * @return the text
     */
    public String getValueString() {
        return value;
    }

    /**
     * Create a copy of this object.
     *
     * @return a copy.
     */
    @Override
    public CodedValue getValue() {
        // Returns a new object with the same code and text; getValueString returns the text itself.
        return new CodedValue(code, value);
    }
}
