/*
 * Holds a cell's table format and moves it between DXF groups and a TableFormatBase. Reading is
 * driven by strings. readString opens the nested format section through
 * LeaderSupport.beginTableFormat when it sees the begin marker, and closes it through
 * endTableFormat when it sees the cell end marker. readContents asks the format whether the
 * section is finished. write wraps format.write between the cell begin and end markers. map builds
 * a new instance whose format comes from mapping this one through the given CloneSession.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ValueMapper;

public class CellTableFormat implements ValueMapper<CellTableFormat>, ContextAware {
    public static final String tableFormatKey = TableElementKind.Cell.getPrefix() + "TABLEFORMAT";
    private final TableFormatBase format;

    public CellTableFormat() {
        format = new TableFormatBase(TableElementKind.Cell, tableFormatKey);
    }

    protected CellTableFormat(CellTableFormat base, CloneSession session) {
        // Used only by map. The new object's format is whatever base.format.map returns for this
        // session.
        format = base.format.map(session);
    }

    @Override
    public CellTableFormat map(CloneSession session) {
        return new CellTableFormat(this, session);
    }

    @Override
    public void attachTo(ReadContext context, ContextAware parent) {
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
            if ("FORMATTEDTABLEDATACELL_END".equals(value)) {
                // The end marker only counts under group 309. The same text under another code is
                // unhandled.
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
            // Group 300 is accepted only when its value equals the format's name. Any other value
            // returns false, so the caller can offer the group elsewhere.
            return value.equals(format.getName());
        }
        // Known codes carrying an unexpected value also end here and are reported as unhandled.
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Completion depends entirely on the shared format, not on anything this class tracks.
        return format.atEnd(context);
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(1, "FORMATTEDTABLEDATACELL_BEGIN");
        format.write(writer);
        writer.write(309, "FORMATTEDTABLEDATACELL_END");
    }

    public TableFormatBase getFormat() {
        return format;
    }
}
