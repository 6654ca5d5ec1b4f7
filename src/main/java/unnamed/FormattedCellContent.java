/*
 * Wraps an optional CellOverride for a formatted cell and reads and writes it as a
 * FORMATTEDCELLCONTENT group. On reading, a non-zero code 170 creates the override.
 * CONTENTFORMAT_BEGIN hands it to LeaderSupport, and FORMATTEDCELLCONTENT_END closes the group. On
 * writing, the 170 flag comes first, followed by the override's own fields. map produces copies,
 * duplicating the override through the session.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ValueMapper;

public class FormattedCellContent implements ValueMapper<FormattedCellContent>, ContextAware {
    private CellOverride content;

    public FormattedCellContent() {
        super();
    }

    /**
     * A missing override stays null in the copy; no empty one is created.
     */
    protected FormattedCellContent(FormattedCellContent source, CloneSession session) {
        if (source.content != null)
            this.content = source.content.copy(session);
    }


    @Override
    public FormattedCellContent map(CloneSession session) {
        return new FormattedCellContent(this, session);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // With no override there is nothing left to read, so reading counts as done. Otherwise the
        // override's own completeness decides.
        return content == null || content.isComplete(context);
    }

    @Override
    public void attachTo(ReadContext context, ContextAware child) {

    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 170:
                // Zero means no override. A non-zero value replaces any existing override with a
                // new one.
                if (value != 0)
                    content = new CellOverride();
                return true;
        }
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
            case 1:
                if ("CONTENTFORMAT_BEGIN".equals(value)) {
                    // If code 170 was zero or never seen, content is null when passed to
                    // beginGroup.
                    LeaderSupport.beginGroup(context, content);
                    return true;
                }
                break;
            case 300:
                // Without an override the 300 marker is not consumed. With one, only the exact
                // text CONTENTFORMAT is consumed.
                if (content != null)
                    return "CONTENTFORMAT".equals(value);
                break;
            case 309:
                if ("FORMATTEDCELLCONTENT_END".equals(value)) {
                    LeaderSupport.endGroup(context);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] data, ReadContext context) {
        return false;
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(1, "FORMATTEDCELLCONTENT_BEGIN");
        if (content != null) {
            // The 170 flag precedes the override fields, matching readShort, which creates the
            // override before its fields arrive.
            writer.write(170, true);
            content.write(writer);
        } else
            writer.write(170, false);
        writer.write(309, "FORMATTEDCELLCONTENT_END");
    }
}
