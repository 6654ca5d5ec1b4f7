package de.torrino.ac.database;

/**
 * Whether a multiline is open or closed (binary drawings store 1 for open, 3 for closed).
 */
public enum MLineClosure {
    Open,
    Closed;

    /**
     * @param code the stored value: the bit of value 2 marks a closed multiline
     * @return the closure
     */
    public static MLineClosure fromCode(final int code) {
        return (code & 2) != 0 ? Closed : Open;
    }
}
