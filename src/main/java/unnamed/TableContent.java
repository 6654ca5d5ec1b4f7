/*
 * Wraps one concrete table content whose kind is chosen when code 90 is read. Type queries and
 * writing go to that inner content, and both throw until it exists. A copy also copies the inner
 * content through the same CloneSession.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CloneSession;
import de.torrino.util.FlagSet;

public class TableContent extends ContentBase<TableContent> {
    private ContentBase<?> content;

    public TableContent() {
    }

    public TableContent(final ContentBase<?> content) {
        this.content = content;
    }

    protected TableContent(final TableContent original, final CloneSession session) {
        super(original, session);

        if (original.content != null) {
            this.content = (ContentBase<?>) original.content.copy(session);
        }
    }

    @Override
    public TableContent copy(final CloneSession session) {
        return new TableContent(this, session);
    }

    @Override
    public ContentType getContentType() {
        if (this.content == null) {
            throw new DxfException("Unfinished reading!");
        }

        return this.content.getContentType();
    }

    @Override
    public void attachTo(final ReadContext context, final ContextAware outerContext) {}

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context) {
        switch (code) {
            case 90:
                // Flags are checked in the order Value, Field, Block, so a value with both the
                // Value and Block bits yields a ValueContent; a value with none of the three
                // throws.
                final FlagSet<ContentType> flags = ContentType.fromCode(value);
                if (flags.contains(ContentType.Value)) {
                    this.content = new ValueContent();
                } else if (flags.contains(ContentType.Field)) {
                    this.content = new FieldRef();
                } else if (flags.contains(ContentType.Block)) {
                    this.content = new BlockContent();
                } else {
                    throw new DxfException("Unknown content type: " + value);
                }
                // LeaderSupport receives the new content at once, before any of that content's own
                // codes arrive.
                LeaderSupport.registerContent(context, this.content);
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Always true; the inner content's completeness is not checked here.
     */
    @Override
    public boolean isComplete(final ReadContext context) {
        return true;
    }

    @Override
    protected void writeFields(final DxfWriter writer) {}

    /**
     * Writes only the inner content; this wrapper's own writeFields adds nothing.
     */
    @Override
    public void write(final DxfWriter writer) {
        if (this.content == null) {
            throw new DxfException("Unfinished reading!");
        }

        this.content.write(writer);
    }
}
