/*
 * Holds the columns, rows and field handles of a linked table and moves them between DXF group
 * codes and memory. While LeaderSupport reports the read context as enabled, the integer codes 90,
 * 91 and 92 set per-context countdowns and fresh lists. After that, each 300 or 301 string creates
 * one column or row until its countdown reaches zero, and each 360 string adds a resolved field
 * handle. A handler found through LeaderSupport gets every value first. write emits the same codes
 * in the same order, so a written table reads back into the same shape. The copying constructor
 * clones entries through a CloneSession, and deferred callbacks fill in handles that cannot be
 * cloned at once.
 */
package unnamed;

import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractLinkedTableData extends LinkedData {
    /**
     * Entity this data belongs to; the copying constructor stores the new owner entity, not the
     * source's.
     */
    private final DbEntity<?> tableDefinition;

    private List<ColumnEntry> columns;
    private List<RowEntry> rows;
    /**
     * Stays null until a positive 92 count, a 360 value or addFieldHandle creates it; write treats
     * null the same as an empty list.
     */
    private List<ObjectHandle> fieldHandles = null;

    protected AbstractLinkedTableData(DbEntity<?> definition) {
        this.tableDefinition = definition;
        columns = new LinkedList<ColumnEntry>();
        rows = new LinkedList<RowEntry>();
    }

    /**
     * Copies each column and row with copy(session) into an ArrayList sized to the source. An
     * empty source list gets a new empty LinkedList instead, so later adds still work.
     */
    protected AbstractLinkedTableData(DbEntity<?> entity, AbstractLinkedTableData data, CloneSession session) {
        super(data);
        this.tableDefinition = entity;

        if (data.columns.isEmpty()) {
            this.columns = new LinkedList<ColumnEntry>();
        } else {
            int size = data.columns.size();
            this.columns = new ArrayList<ColumnEntry>(size);
            for (ColumnEntry column : data.columns) {
                this.columns.add(column.copy(session));
            }
        }

        if (data.rows.isEmpty()) {
            this.rows = new LinkedList<RowEntry>();
        } else {
            int size = data.rows.size();
            this.rows = new ArrayList<RowEntry>(size);
            for (RowEntry row : data.rows) {
                this.rows.add(row.copy(session));
            }
        }

        // Field handles are cloned slot by slot. A handle the session can clone now is added
        // directly; otherwise a null placeholder keeps the slot, so the entries after it stay at
        // their positions.
        if (data.fieldHandles != null && !data.fieldHandles.isEmpty()) {
            this.fieldHandles = new ArrayList<ObjectHandle>(data.fieldHandles.size());
            for (final ObjectHandle handle : data.fieldHandles) {
                final ObjectHandle clone = session.cloneFor(handle);

                this.fieldHandles.add(clone);
                if (clone == null) {
                    // remember the slot so the handle created later lands at the same position
                    final int index = this.fieldHandles.size() - 1;
                    // The SharedCreate callback overwrites the placeholder at the captured index.
                    // Placeholders keep the list length unchanged, so that index points at the
                    // right slot as long as nothing has been removed.
                    session.cloneWithMode(handle, CloneMode.SharedCreate, (originalHandle, clonedHandle) -> {
                        assert fieldHandles != null;

                        fieldHandles.set(index, clonedHandle);
                    });
                }
            }

            // Registered on the new owner's handle, this callback drops every slot that is still
            // null when it runs, so handles whose clone never arrived are left out of the list.
            session.cloneWithOwner(entity.getHandle(), (originalHandle, clonedHandle, cloneSession) -> {
                assert fieldHandles != null;

                fieldHandles.removeIf(Objects::isNull);
            });
        }
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context) {
        // Any handler LeaderSupport finds for the context receives the value before this class
        // looks at the code, even for code 100.
        final ContentHandler handler = LeaderSupport.findHandler(context);
        if (handler != null) {
            return handler.readString(code, value, context);
        }

        switch (code) {
            case 100:
                // The subclass marker starts linked-table reading in LeaderSupport and is still
                // passed on to the parent.
                if (value.equals("AcDbLinkedTableData")) {
                    LeaderSupport.beginLinkedTable(context);
                }
                return super.readString(code, value, context);

            default:
                // Outside an enabled context, all other codes go straight to the parent, so 300,
                // 301 and 360 count as table data only while LeaderSupport reports the context as
                // enabled.
                if (!LeaderSupport.isEnabled(context)) {
                    return super.readString(code, value, context);
                }

                switch (code) {
                    case 300: {
                        // Expects a positive code 90 to have stored the countdown first. Each 300
                        // string takes one unit: with 90 set to 2, two 300 values become columns
                        // and a third falls through to the parent's readString.
                        Integer colsLeft = (Integer) context.getAttribute("AcLinkedTableData#ColumnsLeft");
                        assert colsLeft != null;

                        if (colsLeft > 0) {
                            ColumnEntry column = new ColumnEntry(value);

                            columns.add(column);
                            context.setAttribute("AcLinkedTableData#ColumnsLeft", colsLeft - 1);
                            LeaderSupport.registerColumn(context, column);
                            return true;
                        }
                    }
                    break;

                    case 301: {
                        // Rows use the same countdown scheme as columns, driven by code 91.
                        Integer rowsLeft = (Integer) context.getAttribute("AcLinkedTableData#RowsLeft");
                        assert rowsLeft != null;

                        if (rowsLeft > 0) {
                            RowEntry row = new RowEntry(value);

                            rows.add(row);
                            context.setAttribute("AcLinkedTableData#RowsLeft", rowsLeft - 1);
                            LeaderSupport.registerRow(context, row);
                            return true;
                        }
                    }
                    break;

                    case 360:
                        // The text is parsed with parseHandleOrZero and the handle is added only
                        // in the callback, when the context resolves it. If no positive 92 count
                        // came first, the list is created here with a warning.
                        context.resolveHandle(ObjectHandle.parseHandleOrZero(value), objectHandle -> {
                            if (fieldHandles == null) {
                                Debug.warn("Missing field handles init!");
                                fieldHandles = new LinkedList<ObjectHandle>();
                            }

                            fieldHandles.add(objectHandle);
                        });
                        return true;
                }

                return super.readString(code, value, context);
        }
    }

    /**
     * Returns false when the context is not enabled or the code is not 90, 91 or 92; it never
     * delegates to the parent.
     */
    @Override
    public boolean readInt(final short code, final int value, final ReadContext context) {
        if (LeaderSupport.isEnabled(context)) {
            final ContentHandler handler = LeaderSupport.findHandler(context);
            if (handler != null) {
                return handler.readInt(code, value, context);
            }

            switch (code) {
                case 90:
                    // A positive count arms the countdown and replaces the list with a new empty
                    // ArrayList, which drops any entries added earlier. Zero or a negative count
                    // leaves both the list and the countdown attribute unchanged.
                    if (value > 0) {
                        context.setAttribute("AcLinkedTableData#ColumnsLeft", value);
                        this.columns = new ArrayList<ColumnEntry>();
                    }
                    return true;

                case 91:
                    if (value > 0) {
                        context.setAttribute("AcLinkedTableData#RowsLeft", value);
                        this.rows = new ArrayList<RowEntry>();
                    }
                    return true;

                case 92:
                    if (value > 0) {
                        context.setAttribute("AcLinkedTableData#FieldsLeft", value);
                        this.fieldHandles = new ArrayList<ObjectHandle>();
                    }
                    return true;
            }
        }

        return false;
    }

    /**
     * Like readDouble, readShort and readLong below, this accepts a value only by passing it to
     * the handler LeaderSupport finds; with no handler, or outside an enabled context, it returns
     * false.
     */
    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        if (LeaderSupport.isEnabled(context)) {
            final ContentHandler handler = LeaderSupport.findHandler(context);
            if (handler != null) {
                return handler.readBytes(code, value, context);
            }
        }
        return false;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        if (LeaderSupport.isEnabled(context)) {
            final ContentHandler handler = LeaderSupport.findHandler(context);
            if (handler != null) {
                return handler.readDouble(code, value, context);
            }
        }
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        if (LeaderSupport.isEnabled(context)) {
            final ContentHandler handler = LeaderSupport.findHandler(context);
            if (handler != null) {
                return handler.readShort(code, value, context);
            }
        }
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        if (LeaderSupport.isEnabled(context)) {
            final ContentHandler handler = LeaderSupport.findHandler(context);
            if (handler != null) {
                return handler.readLong(code, value, context);
            }
        }
        return false;
    }

    /**
     * Asks every column and row without stopping at the first incomplete one, and is true for
     * empty lists; field handles are not checked.
     */
    @Override
    public boolean isComplete(final ReadContext context) {
        boolean result = true;

        for (final ColumnEntry column : this.columns) {
            if (!column.isComplete(context)) {
                result = false;
            }
        }

        for (final RowEntry row : this.rows) {
            if (!row.isComplete(context)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Each count precedes its entries under 90, 91 and 92, matching readInt, so the countdowns in
     * readString cover exactly the written entries.
     */
    @Override
    public void write(final DxfWriter writer) {
        super.write(writer);
        DrawingObject.writeSubclassMarker(writer, "AcDbLinkedTableData");

        {    // Columns
            writer.writeInt(90, this.columns.size());
            for (final ColumnEntry column : this.columns) {
                column.writeTo(writer);
            }
        }

        {    // Rows
            writer.writeInt(91, this.rows.size());
            for (final RowEntry row : this.rows) {
                row.writeTo(writer);
            }
        }

        {    // Field handles
            // A missing list is written as a count of zero, so no 360 values follow.
            if (this.fieldHandles == null || this.fieldHandles.isEmpty()) {
                writer.writeInt(92, 0);
            } else {
                writer.writeInt(92, this.fieldHandles.size());
                for (final ObjectHandle fieldHandle : this.fieldHandles) {
                    writer.writeHandle(360, fieldHandle);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it show up in write.
     */
    public List<ColumnEntry> getColumns() {
        return this.columns;
    }

    public List<RowEntry> getRows() {
        return this.rows;
    }

    public void addColumn(final ColumnEntry column) {
        this.columns.add(column);
    }

    public void addRow(final RowEntry row) {
        this.rows.add(row);
    }

    /**
     * Creates the list on first use, so this works even when no 92 count was read.
     */
    public void addFieldHandle(final ObjectHandle fieldHandle) {
        if (this.fieldHandles == null) {
            this.fieldHandles = new LinkedList<ObjectHandle>();
        }

        this.fieldHandles.add(fieldHandle);
    }
}
