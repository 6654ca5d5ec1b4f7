package unnamed;

/**
 * An abstract priority with some stock values.
 */
public enum Priority {
    Lowest, Lower, Low, MediumLow, Medium, MediumHigh, High, Higher, Highest;

    /**
     * Cached because values() returns a new array on each call.
     */
    private final static Priority[] VALUES = Priority.values();

    /**
     * Returns the next lower priority.
     *
     * @return the next lower priority, or this object if it is the lowest possible one
     */
    public Priority lower() {
        return lower(this);
    }

    public static Priority lower(Priority priority) {
        final int i = priority.ordinal() - 1;
        // Lowest has no lower value and is returned unchanged.
        return (i < 0) ? priority : VALUES[i];
    }
}
