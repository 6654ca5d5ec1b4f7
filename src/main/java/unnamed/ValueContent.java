/*
 * Holds one FieldValue as a cell's content. Every read callback hands its group code and value on
 * to that FieldValue, and writeFields writes it out. The copy constructor takes the value through
 * copyFor with the clone session.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.FieldValue;

/**
 * Cell content that is a value. The groups of the value are kept as read and written back
 * unchanged.
 */
public class ValueContent extends ContentBase<ValueContent> {
    /**
     * Starts as a new FieldValue, so content made by the default constructor has a value to read
     * into and write.
     */
    private FieldValue value = new FieldValue();

    public ValueContent() {
    }

    protected ValueContent(final ValueContent original, final CloneSession session) {
        super(original, session);
        // Runs after super has copied the base state, using the same session as the base copy.
        this.value = original.value.copyFor(session);
    }

    @Override
    public ValueContent copy(final CloneSession session) {
        return new ValueContent(this, session);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.Value;
    }

    @Override
    public void attachTo(final ReadContext context, final ContextAware parent) {}

    /**
     * FieldValue's boolean is passed on unchanged, so the value alone decides whether a group
     * counts as read. The other read methods work the same way.
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context) {
        return this.value.readDouble(code, value, context);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context) {
        return this.value.readShort(code, value, context);
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context) {
        return this.value.readInt(code, value, context);
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext context) {
        return this.value.readLong(code, value, context);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context) {
        return this.value.readString(code, value, context);
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext context) {
        return this.value.readBytes(code, value, context);
    }

    /**
     * Only the value is written here.
     */
    @Override
    protected void writeFields(final DxfWriter writer) {
        this.value.write(writer);
    }
}
