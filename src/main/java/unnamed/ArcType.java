package unnamed;

/**
 * How to close an arc (if at all).
 */
public enum ArcType {
    /** No closing side or lines. */
    Open(false),
    /** Close via the center. */
    Pie(true),
    /** Close in a straight line. */
    Chord(true);

    /** Does this arc close at all? */
    private final boolean closed;

    ArcType(boolean closed) {
        this.closed = closed;
    }

    /**
     * Cached once, since values() returns a new array on every call.
     */
    private static final ArcType[] VALUES = values();

    public static ArcType fromCode(int code, ArcType def) {
        return Accessors.getOrDefault(VALUES, code, def);
    }
}
