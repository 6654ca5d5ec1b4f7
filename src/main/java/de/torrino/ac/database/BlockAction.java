/*
 * Base for dynamic block actions that keeps a list of int selection indices, a list of referenced
 * entity handles and an origin point, stored in the AcDbBlockAction subclass section. Each read
 * method handles groups only while the context is inside that section and otherwise delegates to
 * BlockElement. Inside the section, group 100 also goes to the superclass, and other unhandled
 * codes are reported as unread. writeBody lets the superclass write first, then emits a count
 * before each list and ends with the origin.
 */
package de.torrino.ac.database;

import java.util.ArrayList;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.IntList;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Base class of dynamic block actions, stored below the subclass marker <code>AcDbBlockAction</code>.
 */

public abstract class BlockAction<T extends BlockAction<T>> extends BlockElement<T> {
    protected BlockAction(final Document document) {
        super(document);
        selection = IntList.empty();
    }

    /**
     * Clones each entity handle of the source through the session in SharedCreate mode and appends
     * each copy from the callback. The selection and the origin are assigned by reference from the
     * source.
     */
    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockAction<?> other = (BlockAction<?>) source;
        selection = other.selection;
        entities.ensureCapacity(other.entities.size());
        for (final ObjectHandle handle : other.entities) {
            session.cloneWithMode(handle, CloneMode.SharedCreate, (original, copy) -> entities.add(copy));
        }
        origin = other.origin;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockAction")) {
            switch (groupCode) {
                case 100:
                    // the subclass marker is handled by the base class
                    break;
                // Each 330 group contributes one entity: the handle text is parsed, boxed to Long
                // and resolved by the context, whose callback appends it to entities.
                case 330: {
                    context.resolveHandle(Long.valueOf(ObjectHandle.parseHandleOrZero(value)), entities::add);
                    return true;
                }
                default:
                    return false;
            }
        }
        return super.readString(groupCode, value, context);
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockAction")) {
            switch (groupCode) {
                // Every 91 group appends one index, so the list grows in the order the groups
                // appear; the 70 count group is not needed to rebuild it.
                case 91: {
                    selection = selection.append(value);
                    return true;
                }
            }
        } else {
            return super.readInt(groupCode, value, context);
        }
        // Reached only inside the AcDbBlockAction section for an unhandled code; such groups are
        // reported as unread and are not passed to the superclass.
        return false;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockAction")) {
            switch (groupCode) {
                case 1010:
                case 1020:
                case 1030: {
                    // 1010, 1020 and 1030 each carry one coordinate of origin; the group code is
                    // passed on so AxisOffsets can choose which coordinate to replace.
                    origin = AxisOffsets.applyOffset(origin, groupCode, value);
                    return true;
                }
            }
        } else {
            return super.readDouble(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockAction")) {
            switch (groupCode) {
                case 71: {
                    // The entity count only presizes the list; the handles themselves arrive as
                    // 330 groups.
                    entities.ensureCapacity(value);
                    return true;
                }
                case 70: {
                    // The selection count is consumed and dropped, since the 91 groups rebuild the
                    // list.
                    return true;
                }
            }
        } else {
            return super.readShort(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        // Writes a count before each list: selection [3, 7] and one entity give 70:2, 91:3, 91:7,
        // then 71:1 and one 330 handle, then the origin under 1010.
        super.writeBody(writer);

        writeSubclassMarker(writer, "AcDbBlockAction");
        writer.writeInt(70, selection.size());
        for (final Integer integer : selection) {
            writer.writeInt(91, integer.intValue());
        }

        writer.writeInt(71, entities.size());
        for (final ObjectHandle handle : entities) {
            writer.writeHandle(330, handle);
        }

        writer.writePoint(1010, origin);

    }

    public void setSelection(final IntList selection) {
        this.selection = selection;
    }

    public void addEntity(ObjectHandle entity) {
        entities.add(entity);
    }

    public void setOrigin(final Point3 origin) {
        // Stores the result of origin.copy(); a null argument throws NullPointerException here,
        // while the other setters store their argument as given.
        this.origin = origin.copy();
    }

    private IntList selection;
    private final ArrayList<ObjectHandle> entities = new ArrayList<>();
    private Point3 origin = Point3.ORIGIN;
}
