/*
 * Holds a row's table format and maps DXF groups onto a TableFormatBase. readString opens the
 * nested format section through LeaderSupport.beginTableFormat on the begin marker and closes it
 * through endTableFormat on the row end marker. Group 300 is answered by comparing the value with
 * the format name. readContents defers to format.atEnd. write wraps the format's output between
 * the row begin and end markers. map yields a new instance with the format mapped through the
 * session.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ValueMapper;

public class RowTableFormat implements ValueMapper<RowTableFormat>, ContextAware {
    public static final String tableFormatKey = TableElementKind.Row.getPrefix() + "TABLEFORMAT";
    private final TableFormatBase format;

    public RowTableFormat() {
        format = new TableFormatBase(TableElementKind.Row, tableFormatKey);
    }

    protected RowTableFormat(RowTableFormat base, CloneSession session) {
        // Used only by map. The copy's format is whatever base.format.map returns for this
        // session.
        format = base.format.map(session);
    }

    @Override
    public RowTableFormat map(CloneSession session) {
        return new RowTableFormat(this, session);
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(1, "FORMATTEDTABLEDATAROW_BEGIN");
        format.write(writer);
        writer.write(309, "FORMATTEDTABLEDATAROW_END");
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
        case 309:
            // The end marker only counts under group 309. The same text under another code is
            // unhandled.
            if (value.equals("FORMATTEDTABLEDATAROW_END")) {
                LeaderSupport.endTableFormat(context);
                return true;
            }
            break;
        case 1:
            if (value.equals("TABLEFORMAT_BEGIN")) {
                LeaderSupport.beginTableFormat(context, format);
                return true;
            }
            break;
        case 300:
            // Group 300 is accepted only when its value matches the format name. A mismatch
            // returns false so another handler can take it.
            return value.equals(format.getName());
        }
        // Known codes with an unexpected value also end here as unhandled.
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Completion depends entirely on the shared format.
        return format.atEnd(context);
    }

    @Override
    public void attachTo(ReadContext context, ContextAware parent) {
    }

    public TableFormatBase getFormat() {
        return format;
    }
}
