package unnamed;

/**
 * Receives the groups of a DXF record one by one, each with the value type its group code has,
 * and the end of the record.
 * <p>
 * Every method answers whether the group was consumed. A handler that does not know a group
 * answers {@code false}, so its caller may offer the group elsewhere.
 * </p>
 */
public interface ContentHandler {

    /**
     * Read a group with a floating point value (points, distances, angles).
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readDouble(short code, double value, ReadContext context);

    /**
     * Read a group with a 16 bit integer value; 8 bit integers and booleans come here as well.
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readShort(short code, short value, ReadContext context);

    /**
     * Read a group with a 32 bit integer value.
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readInt(short code, int value, ReadContext context);

    /**
     * Read a group with a 64 bit integer value.
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed; by default {@code false}, few records have such groups
     */
    default boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    /**
     * Read a group with a string value (names, texts, handles, subclass markers).
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readString(short code, String value, ReadContext context);

    /**
     * Read a group with binary data.
     * @param code    the group code
     * @param value   the value
     * @param context the reading context
     * @return {@code true} if the group was consumed; by default {@code false}, few records have such groups
     */
    default boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    /**
     * Called when all groups of the record are read. By default there is nothing left to do.
     * @param context the reading context
     * @return {@code true} if the record is complete and valid
     */
    default boolean readContents(ReadContext context) {
        return true;
    }
}
