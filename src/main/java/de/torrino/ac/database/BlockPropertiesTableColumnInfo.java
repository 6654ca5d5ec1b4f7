/*
 * Holds one column description of a block properties table, reads it group by group from a
 * ReadContext and writes it back in the same group order. Reading is a small state machine kept in
 * ReadContext attributes. A counter installed by group 171 decides whether a later 170 group is
 * the column type, the primary value or the secondary value. While a typed-value group is
 * registered under the TYPED_VALUE key, most incoming groups are appended to it instead of setting
 * fields. Groups 290 and 340 close that typed value, and a marker set by the first 340 sends the
 * second 340 to the owner callback.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.MutableCounter;
import unnamed.ReadContext;
import unnamed.DxfWriter;
import unnamed.Unwrappable;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.StringTag;
import unnamed.ByteArrayTag;
import unnamed.Tag;

/**
 * Encapsulates the Column Info.
 */
public class BlockPropertiesTableColumnInfo implements ContextBase {
    private ObjectHandle owner;
    private short columnType;
    /**
     * Stays -1 until group 171 or setColumnFlags supplies a value.
     */
    private short columnFlags = -1;
    private String columnName = "";
    private CodedValue extendedData = new CodedValue();
    /**
     * Stays NULL until a 170 group after 171 carries something other than -9999. write delegates
     * to the holder, so the NULL holder decides what is emitted for an absent value.
     */
    private ValueHolder primaryValue = ValueHolder.NULL;
    private ValueHolder secondaryValue = ValueHolder.NULL;

    private boolean isBoolFlag290;
    private boolean isBoolFlag291;
    private boolean isBoolFlag292;
    private boolean isBoolFlag293;
    private boolean isBoolFlag294;

    private String description = "";
    /**
     * Filled from the 340 group that is read while the FLAG_340 marker is set.
     */
    private ObjectHandle ownerCallback;

    public BlockPropertiesTableColumnInfo() {
    }

    /**
     * Copies another column info inside a clone session. Both handles are cloned in SharedCreate
     * mode and stored through callbacks, scalars and strings are taken over directly, and the
     * value holders are unwrapped first.
     */
    public BlockPropertiesTableColumnInfo(BlockPropertiesTableColumnInfo that, CloneSession v) {
        if (that.owner != null) {
            v.cloneWithMode(that.owner, CloneMode.SharedCreate, (p, o) -> {
                this.owner = o;
            });
        }
        this.columnType = that.columnType;
        this.columnFlags = that.columnFlags;
        this.columnName = that.columnName;
        this.extendedData = that.extendedData.getValue();
        this.primaryValue = Unwrappable.unwrap(that.primaryValue);
        this.secondaryValue = Unwrappable.unwrap(that.secondaryValue);
        isBoolFlag290 = that.isBoolFlag290;
        isBoolFlag291 = that.isBoolFlag291;
        isBoolFlag292 = that.isBoolFlag292;
        isBoolFlag293 = that.isBoolFlag293;
        isBoolFlag294 = that.isBoolFlag294;
        this.description = that.description;
        if (that.ownerCallback != null) {
            v.cloneWithMode(that.ownerCallback, CloneMode.SharedCreate, (p, o) -> this.ownerCallback = o);
        }
    }

    /**
     * Doubles are accepted only as parts of an open typed value; otherwise addTypedValue returns
     * false.
     */
    @Override
    public boolean readDouble(short id, double value, ReadContext l) {
        return addTypedValue(new FloatTag(id, value), l);
    }

    @Override public boolean readShort(short id, short value, ReadContext l) {
        // While a typed value is open, every short except 290 and 170 is appended to it. 290 must
        // still reach the flag case so it can close the value, and 170 must reach the counter so
        // it can start the next value.
        final TypedGroup v = l.getAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", TypedGroup.class);
        if (v != null && (id != 290 && id != 170)) {
            v.add(new Int16Group(id, value));
            return true;
        }
        switch (id) {
            case 170: {
                // Without the counter, that is before any 171, a 170 is the column type. Group 171
                // starts the counter at -1, so the first increment gives 0 and the second gives 1.
                // Example: 170=5, 171=2, 170=3, 170=-9999 gives columnType 5, columnFlags 2, a
                // TypedGroup for 3 as primaryValue and NULL as secondaryValue.
                final Counter c = l.getAttribute("AcDbBlockPropertiesTable.ColumInfo#COUNT_170", Counter.class);
                if (c == null) {
                    columnType = value;
                    return true;
                }
                c.increment();
                switch (c.get()) {
                    case 0: // first definition is Primary Value
                        if (value == -9999) { // -9999: no value
                            this.primaryValue = ValueHolder.NULL;
                            // Removing the attribute also closes any typed value still open, so
                            // later groups are not appended to an earlier group.
                            l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE");
                        } else {
                            this.primaryValue = new TypedGroup(value);
                            // Once registered, the new group collects the following groups until a
                            // 170, 290 or 340 ends it.
                            l.setAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", this.primaryValue);
                        }
                        break;
                    case 1:
                        if (value == -9999) {
                            this.secondaryValue = ValueHolder.NULL;
                            l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE");
                        } else {
                            this.secondaryValue = new TypedGroup(value);
                            l.setAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", this.secondaryValue);
                        }
                        // The counter is dropped after the secondary value, so any further 170 is
                        // read as the column type again.
                        l.removeAttribute("AcDbBlockPropertiesTable.ColumInfo#COUNT_170");
                        break;
                    // A count beyond 1 clears both attributes and reports the group as not
                    // handled.
                    default:
                        l.removeAttribute("AcDbBlockPropertiesTable.ColumInfo#COUNT_170");
                        l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE");
                        return false;
                }
                return true;
            }
            case 171: {
                this.columnFlags = value;
                // Each 171 installs a fresh counter at -1, which restarts primary and secondary
                // detection.
                l.setAttribute("AcDbBlockPropertiesTable.ColumInfo#COUNT_170", new MutableCounter(-1));
                return true;
            }
            case 290:
                // Because closing the typed value happens here, 290 is exempt from the redirect at
                // the top of this method.
                l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE");
                this.isBoolFlag290 = value != 0;
                return true;
            case 291:
                this.isBoolFlag291 = value != 0;
                return true;
            case 292:
                this.isBoolFlag292 = value != 0;
                return true;
            case 293:
                this.isBoolFlag293 = value != 0;
                return true;
            case 294:
                this.isBoolFlag294 = value != 0;
                return true;
        }
        // Other shorts are accepted only inside an open typed value.
        return addTypedValue(new Int16Group(id, value), l);
    }

    @Override public boolean readInt(short id, int value, ReadContext l) {
        // Unlike readShort, no id is exempt here, so a 90 inside a typed value goes into that
        // value rather than into extendedData.code.
        final TypedGroup v = l.getAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", TypedGroup.class);
        if (v != null) {
            v.add(new Int32Group(id, value));
            return true;
        }
        switch (id) {
            case 90:
                this.extendedData.code = value;
                return true;
        }
        return addTypedValue(new Int32Group(id, value), l);
    }

    @Override public boolean readLong(short id, long value, ReadContext l) {
        return addTypedValue(new Int64Group(id, value), l);
    }

    @Override
    public boolean readString(short id, String value, ReadContext l) {
        // Any string, including ids 300 to 302 and 340, is appended to an open typed value.
        final TypedGroup v = l.getAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", TypedGroup.class);
        if (v != null) {
            v.add(new StringTag(id, value));
            return true;
        }
        switch (id) {
            case 300:
                columnName = value;
                return true;
            case 301:
                extendedData.value = value;
                return true;
            case 302:
                description = value;
                return true;
            case 340: {
                long l1 = ObjectHandle.parseHandleOrZero(value);
                // The first 340 sets the owner and the FLAG_340 marker. The marker makes the next
                // 340 the owner callback and is then removed, so a third 340 would target the
                // owner again.
                if (l.getAttribute("AcDbBlockPropertiesTable.ColumnInfo#FLAG_340") != null) {
                    // an owner has already been set, so the handle refers to the owner callback
                    l.resolveHandle(l1, o -> ownerCallback = o);
                    l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#FLAG_340");
                    return false;
                }
                l.resolveHandle(l1, o -> owner = o);
                l.setAttribute("AcDbBlockPropertiesTable.ColumnInfo#FLAG_340", true);
                // A 340 for the owner also closes any open typed value.
                l.removeAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE");
                return true;
            }
        }
        // Strings with any other id are not handled here.
        return false;
    }

    @Override public boolean readBytes(short id, byte[] value, ReadContext l) {
        return addTypedValue(new ByteArrayTag(id, value), l);
    }

    /**
     * Appends the tag to the open typed value and returns false when none is registered.
     */
    private static boolean addTypedValue(Tag v, ReadContext l) {
        final TypedGroup tg = l.getAttribute("AcDbBlockPropertiesTable.ColumnInfo#TYPED_VALUE", TypedGroup.class);
        if (tg != null) {
            tg.add(v);
            return true;
        }
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    /**
     * Emits the groups in the order the readers expect. The owner 340 comes first, so the second
     * 340 becomes the callback. The column type 170 comes before 171, so it is read without a
     * counter. Both values follow under code 170 after 171, and 290 comes after them to close any
     * typed value.
     */
    @Override
    public void write(DxfWriter o) {
        o.write(340, owner);
        o.write(170, columnType);
        o.write(171, columnFlags);
        o.write(300, columnName);
        o.write(301, extendedData.getValueString());
        o.writeInt(90, extendedData.getCode());
        primaryValue.write(o, 170);
        secondaryValue.write(o, 170);
        o.write(290, isBoolFlag290);
        o.write(291, isBoolFlag291);
        o.write(292, isBoolFlag292);
        o.write(293, isBoolFlag293);
        o.write(294, isBoolFlag294);
        o.write(302, description);
        o.write(340, ownerCallback);
    }

    public void setOwner(ObjectHandle owner) {
        this.owner = owner;
    }

    public void setColumnType(short columnType) {
        this.columnType = columnType;
    }

    public void setColumnFlags(short columnFlags) {
        this.columnFlags = columnFlags;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Stores the given object itself; groups 90 and 301 later change its code and value in place.
     */
    public void setExtendedData(CodedValue extendedData) {
        this.extendedData = extendedData;
    }

    public void setPrimaryValue(ValueHolder primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(ValueHolder secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setFlag290(boolean isBoolFlag290) {
        this.isBoolFlag290 = isBoolFlag290;
    }

    public void setFlag291(boolean isBoolFlag291) {
        this.isBoolFlag291 = isBoolFlag291;
    }

    public void setFlag292(boolean isBoolFlag292) {
        this.isBoolFlag292 = isBoolFlag292;
    }

    public void setFlag293(boolean isBoolFlag293) {
        this.isBoolFlag293 = isBoolFlag293;
    }

    public void setFlag294(boolean isBoolFlag294) {
        this.isBoolFlag294 = isBoolFlag294;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOwnerCallback(ObjectHandle ownerCallback) {
        this.ownerCallback = ownerCallback;
    }
}
