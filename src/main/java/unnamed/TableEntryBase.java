package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ValueMapper;

/**
 * A column or row of linked table data: its name and its format. In DXF it follows its name as
 * LINKEDTABLEDATA<i>KIND</i>_BEGIN … LINKEDTABLEDATA<i>KIND</i>_END, its format marked by
 * FORMATTEDTABLEDATA<i>KIND</i>_BEGIN, where <i>KIND</i> is the prefix of its
 * {@link TableElementKind}; while it is read it receives the groups of the table.
 *
 * @param <F> the type of the format
 */
abstract class TableEntryBase<F extends ValueMapper<F> & ContextAware> implements ContentHandler {
    private final TableElementKind kind;
    /** The group code of the name. */
    private final int nameCode;
    private final String begin;
    private final String end;
    private final String formatBegin;

    private final String name;
    private final F format;
    /** Has the begin marker been read, and the end marker not yet? */
    private boolean open;

    TableEntryBase(TableElementKind kind, int nameCode, String name, F format) {
        this.kind = kind;
        this.nameCode = nameCode;
        begin = "LINKEDTABLEDATA" + kind.getPrefix() + "_BEGIN";
        end = "LINKEDTABLEDATA" + kind.getPrefix() + "_END";
        formatBegin = "FORMATTEDTABLEDATA" + kind.getPrefix() + "_BEGIN";
        this.name = name;
        this.format = format;
    }

    TableEntryBase(TableEntryBase<F> source, CloneSession session) {
        this(source.kind, source.nameCode, source.name, source.format.map(session));
    }

    /**
     * Has the entry been read to its end?
     * @param context reading context
     * @return {@code true} if the entry and its format are complete
     */
    public boolean isComplete(ReadContext context) {
        return !open && format.readContents(context);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        if (code == 1 && begin.equals(value)) {
            open = true;
            return true;
        }
        if (code == 1 && formatBegin.equals(value)) {
            LeaderSupport.beginGroup(context, format);
            return true;
        }
        if (code == 309 && end.equals(value)) {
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

    public String getName() {
        return name;
    }

    public F getFormat() {
        return format;
    }

    public void writeTo(DxfWriter writer) {
        writer.write(nameCode, name);
        writer.write(1, begin);
        format.write(writer);
        writer.write(309, end);
    }
}
