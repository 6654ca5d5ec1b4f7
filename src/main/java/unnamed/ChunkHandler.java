/*
 * Reads one named style entry's DXF groups into its owner NamedStyleEntry. Once a value-type group
 * arrives, it hands every later group to a ValueForwarder. Before that switch it sets the owner's
 * name from group 2 and schedules a table style lookup for group 90. After the switch no group
 * reaches those cases, so they only take effect when they come first. The lookup goes through
 * context.defer, so owner.style stays unset until the deferred work runs.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.TableStyle;

class ChunkHandler implements ContentHandler {
    /**
     * Null until group 280 is read. Once set, every read method forwards to it and the local cases
     * are skipped.
     */
    private ContentHandler delegate;
    final NamedStyleEntry owner;

    ChunkHandler(NamedStyleEntry owner) {
        this.owner = owner;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return delegate != null && delegate.readDouble(code, value, context);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        if (delegate != null) {
            return delegate.readShort(code, value, context);
        }
        switch (code) {
        case 280:
            // The ValueForwarder gets this handler and the type decoded from the short value.
            delegate = new ValueForwarder(this, ValueType.fromCode(value));
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        if (delegate != null) {
            return delegate.readInt(code, value, context);
        }
        switch (code) {
        case 90:
            // The document is captured now, and the index value is captured by the lambda. Only
            // the style lookup and the assignment wait for the deferred run.
            final Document document = context.getDocument();
            // resolved later, when the table style is available
            context.defer(() -> {
                final TableStyle tableStyle = document.getTableStyle();
                assert tableStyle != null;
                owner.style = tableStyle.get(value);
            });
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return delegate != null && delegate.readLong(code, value, context);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        if (delegate != null) {
            return delegate.readString(code, value, context);
        }
        switch (code) {
        case 2:
            // Overwrites any earlier name if group 2 repeats before the delegate is set.
            owner.name = value;
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return delegate != null && delegate.readBytes(code, value, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Always reports true, whatever has been read.
        return true;
    }
}
