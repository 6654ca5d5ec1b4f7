/*
 * Reference from a table cell to an attribute definition, together with a name and an index.
 * Reading takes the name from 300 or 301, the target from a 330 or 331 handle and the index from
 * 92. It refuses every other code and every double, short, long or byte value. Writing emits 331,
 * 300 and 92 in that order, so a written reference reads back into the same fields. map produces a
 * copy for a CloneSession.
 */
package unnamed;

import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ValueMapper;

public class TableDataRef implements ValueMapper<TableDataRef>, ContextBase {
    private AttributeDefinitionEntity target;
    private String name;
    private int index;

    public TableDataRef() {
    }

    /**
     * Name and index are copied directly, but target is set only inside the SharedCreate callback.
     * The copy's target stays null until the session runs that callback, and stays null when the
     * original has no target.
     */
    protected TableDataRef(final TableDataRef original, final CloneSession session) {
        if (original.target != null) {
            session.cloneWithMode(original.target.getHandle(), CloneMode.SharedCreate,
                                  (originalHandle, clonedHandle) -> target = clonedHandle.getObject(AttributeDefinitionEntity.class));
        }
        this.name = original.name;
        this.index = original.index;
    }

    @Override
    public TableDataRef map(final CloneSession session) {
        return new TableDataRef(this, session);
    }

    public AttributeDefinitionEntity getTarget() {
        return this.target;
    }

    public void setTarget(final AttributeDefinitionEntity target) {
        this.target = target;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context) {
        switch (code) {
            case 92:
                this.index = value;
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context) {
        switch (code) {
            case 300:
            // Both codes set the same name, so whichever arrives last is kept.
            case 301:
                this.name = value;
                return true;

            case 330:
            case 331:
                // A zero handle is consumed without any change. A handle the context already knows
                // sets target at once; otherwise the callback sets it when the handle resolves.
                // 330 and 331 both write the same field.
                final Long handle = ObjectHandle.parseHandleOrZero(value);
                if (handle != 0) {
                    final ObjectHandle object = context.resolveHandle(handle);
                    if (object != null) {
                        this.target = object.getObject(AttributeDefinitionEntity.class);
                    } else {
                        context.resolveHandle(handle, objectHandle -> target = objectHandle.getObject(AttributeDefinitionEntity.class));
                    }
                }
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(final ReadContext context) {
        return true;
    }

    @Override
    public void write(final DxfWriter writer) {
        writer.writeReference(331, this.target, false);    // Field definition
        writer.writeString(300, this.name, null);    // Value/Field name
        writer.writeInt(92, this.index);    // Cell index
    }
}
