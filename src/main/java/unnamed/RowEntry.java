package unnamed;

import de.torrino.ac.database.CloneSession;

/**
 * A row of linked table data: its name and its format. In DXF it follows its name (group
 * 301) as LINKEDTABLEDATAROW_BEGIN … LINKEDTABLEDATAROW_END; while it is read it receives
 * the groups of the table (see {@link LeaderSupport#registerRow}).
 */
public class RowEntry implements ContentHandler {
    private static final String BEGIN = "LINKEDTABLEDATAROW_BEGIN";
    private static final String END = "LINKEDTABLEDATAROW_END";

    private final String name;
    private final RowTableFormat format;
    /** Has the begin marker been read, and the end marker not yet? */
    private boolean open;

    public RowEntry(String name) {
        this.name = name;
        format = new RowTableFormat();
    }

    private RowEntry(RowEntry source, CloneSession session) {
        name = source.name;
        format = source.format.map(session);
    }

    public RowEntry copy(CloneSession session) {
        return new RowEntry(this, session);
    }

    /**
     * Has the row been read to its end?
     * @param context reading context
     * @return {@code true} if the row and its format are complete
     */
    public boolean isComplete(ReadContext context) {
        return !open && format.readContents(context);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        if (code == 1 && BEGIN.equals(value)) {
            open = true;
            return true;
        }
        if (code == 1 && "FORMATTEDTABLEDATAROW_BEGIN".equals(value)) {
            LeaderSupport.beginGroup(context, format);
            return true;
        }
        if (code == 309 && END.equals(value)) {
            open = false;
            LeaderSupport.endGroup(context);
            return true;
        }
        return false;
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
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    public void writeTo(DxfWriter writer) {
        writer.write(301, name);
        writer.write(1, BEGIN);
        format.write(writer);
        writer.write(309, END);
    }
}
