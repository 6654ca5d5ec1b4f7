package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.util.FlagSet;

/**
 * The content of a table cell: a value, a field or a block. It is read as a nested part after the
 * content type group (code 90) that says which kind it is, and written with that group first.
 * @param <T> the concrete content class
 */
public abstract class ContentBase<T extends ContentBase<T>> implements ContextAware {

    protected ContentBase() {
    }

    /**
     * Copy constructor.
     * @param original the content copied
     * @param session  the clone session
     */
    protected ContentBase(final T original, final CloneSession session) {
    }

    /**
     * Copies this content within a clone session.
     * @param session the clone session
     * @return the copy
     */
    public abstract T copy(CloneSession session);

    /**
     * Gets the kind of this content.
     * @return the content type
     */
    public abstract ContentType getContentType();

    /**
     * Is the content read completely?
     * @param context the reading context
     * @return {@code true} if nothing is missing
     */
    public boolean isComplete(final ReadContext context) {
        return true;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext context) {
        return false;
    }

    /**
     * Writes the content type group, then the groups of the content.
     * @param writer the DXF writer
     */
    @Override
    public void write(final DxfWriter writer) {
        writer.write(90, FlagSet.of(getContentType()));
        writeFields(writer);
    }

    /**
     * Writes the groups of the content.
     * @param writer the DXF writer
     */
    protected abstract void writeFields(DxfWriter writer);
}
