package unnamed;

/**
 * The property flags of a table format (DXF group 91), kept as their bit mask.
 */
public final class CellFlagSet {
    /** No flag set. */
    public static final CellFlagSet NONE = new CellFlagSet(0);

    private final int code;

    private CellFlagSet(int code) {
        this.code = code;
    }

    /**
     * Gets the flags of a bit mask.
     * @param code bit mask
     * @return flags
     */
    public static CellFlagSet fromCode(int code) {
        return code == 0 ? NONE : new CellFlagSet(code);
    }

    /**
     * Gets the bit mask.
     * @return bit mask
     */
    public int getCode() {
        return code;
    }
}
