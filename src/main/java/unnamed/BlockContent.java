/*
 * Table-cell content that refers to a block table record; the record is read from code 340,
 * written back under the same code, and the content reports type Block.
 */
package unnamed;

import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ObjectHandle;

public class BlockContent extends ContentBase<BlockContent> {
    private BlockTableRecord block;

    public BlockContent() {
    }

    /**
     * The copy takes the block the session attaches for the original. If none is available yet, a
     * SharedCreate callback sets it later from the cloned handle, so block may be null until that
     * callback runs.
     */
    public BlockContent(final BlockContent original, final CloneSession session) {
        super(original, session);

        if (original.block != null) {
            this.block = session.cloneAttached(original.block);
            if (this.block == null) {
                session.cloneWithMode(original.block.getHandle(), CloneMode.SharedCreate,
                                      (originalHandle, clonedHandle) -> block = clonedHandle.getObject(BlockTableRecord.class));
            }
        }
    }

    @Override
    public BlockContent copy(final CloneSession session) {
        return new BlockContent(this, session);
    }

    public void setBlock(final BlockTableRecord block) {
        this.block = block;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.Block;
    }

    @Override
    public void attachTo(final ReadContext context, final ContextAware outerContext) {}

    @Override
    public boolean readString(final short code, final String value, final ReadContext context) {
        switch (code) {
            // A zero handle is consumed without any change. A handle the context already knows
            // sets block at once; otherwise the callback sets it when that handle resolves, and
            // block stays null until then.
            case 340:
                final Long handle = ObjectHandle.parseHandleOrZero(value);
                if (handle != 0) {
                    final ObjectHandle object = context.resolveHandle(handle);
                    if (object != null) {
                        this.block = object.getObject(BlockTableRecord.class);
                    } else {
                        context.resolveHandle(handle, objectHandle -> block = objectHandle.getObject(BlockTableRecord.class));
                    }
                }
                return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    protected void writeFields(final DxfWriter writer) {
        // Block handle
        writer.writeReference(340, this.block);
    }
}
