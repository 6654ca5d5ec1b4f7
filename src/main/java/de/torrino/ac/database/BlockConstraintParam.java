/*
 * Adds one entity handle to a two-point parameter; the handle is read from string group 330 in the
 * AcDbBlockConstraintParameter section and written after the superclass body. Copying clones that
 * handle through the clone session.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Block constraint parameter.
 */

public abstract class BlockConstraintParam<T extends BlockConstraintParam<T>> extends TwoPointParameter<T> {

    protected BlockConstraintParam(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        final BlockConstraintParam<?> other = (BlockConstraintParam<?>) source;
        // The handle is cloned in SharedCreate mode only when the source has one; with a null
        // source handle, this object's entity is left untouched.
        if (other.entity != null) {
            session.cloneWithMode(other.entity, CloneMode.SharedCreate,
                    (original, copy) -> this.entity = copy);
        }
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockConstraintParameter")) {
            switch (groupCode) {
                case 100:
                    // the subclass marker is handled by the base class
                    break;
                case 330: {
                    // A later 330 group replaces the handle from an earlier one, since the
                    // callback assigns rather than appends.
                    context.resolveHandle(Long.valueOf(ObjectHandle.parseHandleOrZero(value)),
                            handle -> this.entity = handle);
                    return true;
                }
                default:
                    return false;
            }
        }
        return super.readString(groupCode, value, context);
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);

        writeSubclassMarker(writer, "AcDbBlockConstraintParameter");
        // Written even when no handle was read or set.
        writer.writeHandle(330, this.entity);
    }

    public void setEntity(final ObjectHandle entity) {
        this.entity = entity;
    }

    private ObjectHandle entity;


}
