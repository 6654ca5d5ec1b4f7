package unnamed;

import de.torrino.drawing.Document;

/**
 * Target of group code tags: every {@link Tag} writes its value through one of the typed group
 * methods here. How a group comes out (text lines, binary records) is left to the subclass; the
 * group code alone decides how a value is formatted, the Java type only says what is handed over.
 */
public abstract class GroupWriter {
    /** The drawing whose content is written. */
    private final Document document;

    /**
     * @param document the drawing whose content is written
     */
    protected GroupWriter(Document document) {
        this.document = document;
    }

    /**
     * Returns the drawing whose content is written.
     *
     * @return the written drawing
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Writes a text group (also used for handles that are already given as hexadecimal text).
     *
     * @param code  the group code
     * @param value the text, {@code null} is written as an empty text
     */
    public abstract void writeString(int code, String value);

    /**
     * Writes a floating point group.
     *
     * @param code  the group code
     * @param value the value
     */
    public abstract void writeDouble(int code, double value);

    /**
     * Writes a 16-bit integer group; the value is cut to its low 16 bits.
     *
     * @param code  the group code
     * @param value the value
     */
    public abstract void writeShort(int code, int value);

    /**
     * Writes a 32-bit integer group.
     *
     * @param code  the group code
     * @param value the value
     */
    public abstract void writeInt(int code, int value);

    /**
     * Writes a 64-bit integer group.
     *
     * @param code  the group code
     * @param value the value
     */
    public abstract void writeInt64(int code, long value);

    /**
     * Writes a boolean group as 1 (true) or 0 (false).
     *
     * @param code  the group code
     * @param value the value
     */
    public abstract void writeBoolean(int code, boolean value);

    /**
     * Writes binary data.
     *
     * @param code  the group code
     * @param value the bytes
     */
    public abstract void writeBytes(int code, byte[] value);
}
