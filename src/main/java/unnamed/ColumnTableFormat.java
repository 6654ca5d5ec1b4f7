/*
 * Holds a column's table format and maps DXF groups onto a TableFormatBase. readString opens the
 * nested format section through LeaderSupport.beginTableFormat on the begin marker and closes it
 * through endTableFormat on the column end marker. It also answers group 300 by comparing the
 * value with the format name. Byte groups reach the format only while the context attribute
 * TABLEFORMAT is Boolean.TRUE. readContents defers to format.atEnd. write wraps the format's own
 * output between the column begin and end markers.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ValueMapper;

public class ColumnTableFormat implements ValueMapper<ColumnTableFormat>, ContextAware {
    public static final String tableFormatKey = TableElementKind.Column.getPrefix() + "TABLEFORMAT";
    private final TableFormatBase format;

    public ColumnTableFormat() {
        format = new TableFormatBase(TableElementKind.Column, tableFormatKey);
    }

    protected ColumnTableFormat(ColumnTableFormat base, CloneSession session) {
        // Used only by map. The copy's format is whatever base.format.map returns for this
        // session.
        format = base.format.map(session);
    }

    @Override
    public ColumnTableFormat map(CloneSession session) {
        return new ColumnTableFormat(this, session);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Completion depends entirely on the shared format.
        return format.atEnd(context);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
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
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
        case 309:
            if ("FORMATTEDTABLEDATACOLUMN_END".equals(value)) {
                LeaderSupport.endTableFormat(context);
                return true;
            }
            break;
        case 1:
            if ("TABLEFORMAT_BEGIN".equals(value)) {
                LeaderSupport.beginTableFormat(context, format);
                return true;
            }
            break;
        case 300:
            // Group 300 is accepted only when its value matches the format name. A mismatch
            // returns false so the caller can try another handler.
            return value.equals(format.getName());
        }
        // Known codes with an unexpected value also end here as unhandled.
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        // The attribute is compared by identity with Boolean.TRUE, so any other value, including
        // null, makes the group unhandled without consulting the format.
        return context.getAttribute("TABLEFORMAT") == Boolean.TRUE && format.readBytes(code, value, context);
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(1, "FORMATTEDTABLEDATACOLUMN_BEGIN");
        format.write(writer);
        writer.write(309, "FORMATTEDTABLEDATACOLUMN_END");
    }

    @Override
    public void attachTo(ReadContext context, ContextAware parent) {
    }

    public TableFormatBase getFormat() {
        return format;
    }
}
