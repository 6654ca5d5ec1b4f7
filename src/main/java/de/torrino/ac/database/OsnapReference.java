/*
 * Reads and writes one object snap point reference as DXF groups: snap mode, a primary point set,
 * an optional secondary set, a value, a position and an enabled flag. The secondary set is created
 * only when group 72 names an intersection mode, or copied when cloning, so groups 74 and 332 only
 * take effect after such a 72. Handles from groups 331 and 332 are added to the sets through
 * ReadContext callbacks. Names from 301 and 302 are kept only once getNames has created the list.
 * write emits the groups in a fixed order.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * An object snap point reference.
 */
public class OsnapReference implements ContextBase {
    private ObjectSnapMode type;
    private OsnapPointSet primary;
    private double value;
    private Point3 position;
    private OsnapPointSet secondary;
    private boolean enabledFlag;
    /**
     * Its isAssociative result decides whether point names are written.
     */
    final DimensionAssociation owner;

    public OsnapReference(DimensionAssociation owner) {
        this.owner = owner;
        primary = new OsnapPointSet(this);
        this.type = ObjectSnapMode.None;
        // Position starts at ORIGIN, so the coordinate groups read later update a defined point.
        position = Point3.ORIGIN;
    }

    OsnapReference(DimensionAssociation owner, DimensionAssociation newOwner, OsnapReference o, CloneSession session) {
        this.owner = owner;
        this.type = o.type;
        this.primary = new OsnapPointSet(this, newOwner, o.primary, session);
        this.value = o.value;
        this.position = o.position.copy();
        if( o.secondary != null ) {
            this.secondary = new OsnapPointSet(this, newOwner, o.secondary, session);
        }
        enabledFlag = o.enabledFlag;
    }

    public ObjectSnapMode getType() {
        return type;
    }

    public void setType(ObjectSnapMode type) {
        this.type = type;
    }

    public OsnapPointSet getPrimary() {
        return primary;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setPosition(Point3 point3) {
        this.position = point3.copy();
    }

    public OsnapPointSet getSecondary() {
        return secondary;
    }

    public boolean isEnabled() {
        return enabledFlag;
    }

    public void setEnabled(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    @Override
    public boolean readDouble(short group, double value, ReadContext ctx) {
        switch (group) {
            case 40:
                this.value = value;
                return true;
            case 10:
            case 20:
            case 30:
                // Each of groups 10, 20 and 30 updates the current position through
                // AxisOffsets.applyOffset, with the group code passed along.
                this.position = AxisOffsets.applyOffset(this.position, group, value);
                return true;
        }
        return false;
    }

    @Override
    public boolean readShort(short group, short value, ReadContext ctx) {
        switch (group) {
            case 72:
                this.type = ObjectSnapMode.fromCode(value, ObjectSnapMode.None);
                // An intersection mode gets a fresh secondary set, replacing any existing one;
                // other modes keep whatever secondary set is already there.
                if( this.type.isIntersection() ) {
                    this.secondary = new OsnapPointSet(this);
                }
                return true;
            case 73:
                // The current kind is the fallback, so a code fromCode cannot map leaves the kind
                // unchanged.
                this.primary.kind = OsnapFeature.fromCode(value, this.primary.kind);
                return true;
            case 74:
                if( this.secondary != null ) {
                    this.secondary.kind = OsnapFeature.fromCode(value, this.secondary.kind);
                    return true;
                }
                break;
            case 75:
                // The stored flag is the inverse: 0 means enabled, and write puts !enabledFlag
                // back under group 75.
                enabledFlag = value == 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short group, int value, ReadContext ctx) {
        switch (group) {
            case 91:
                this.primary.pointIndex = value;
                return true;
            case 92:
                // Group 92 is consumed even without a secondary set; the value is then dropped.
                if( this.secondary != null ) {
                    this.secondary.pointIndex = value;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean readLong(short group, long value, ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readString(short group, String value, ReadContext ctx) {
        switch (group) {
            case 331:
                // The handle is resolved through a callback and appended, so handles build up in
                // the order their groups are resolved.
                ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value), c -> this.primary.points.add(c));
                return true;
            case 332: {
                if( this.secondary != null ) {
                    ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value), c -> this.secondary.points.add(c));
                    return true;
                }
                break;
            }
            case 301:
                // Names are gathered only after getNames has created the list; otherwise the group
                // is refused.
                if( this.primary.names != null ) {
                    this.primary.names.add(value);
                    return true;
                }
                break;
            case 302:
                // Unlike 301, group 302 is consumed even when there is no list to hold it.
                if( this.secondary != null && this.secondary.names != null ) {
                    this.secondary.names.add(value);
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(short group, byte[] value, ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext ctx) {
        return false;
    }

    @Override
    public void write(DxfWriter o) {
        o.write(1, "AcDbOsnapPointRef");
        o.write(72, type.ordinal());

        // Primary handles are written for every mode, None included.
        for( ObjectHandle handle : primary.points ) {
            o.write(331, handle);
        }
        // Kind, index and names follow only for a mode other than None, and names also need the
        // owner to be associative.
        if( type != ObjectSnapMode.None ) {
            o.write(73, primary.kind.ordinal());
            o.writeInt(91, primary.pointIndex);
            if( owner.isAssociative() && primary.names != null ) {
                for( String s : primary.names ) {
                    o.write(301, s);
                }
            }
        }
        o.write(40, value);
        o.write(10, position);
        // Secondary handles and data are written only when a secondary set exists and the mode is
        // an intersection, matching how group 72 creates that set.
        if( secondary != null && type.isIntersection() ) {
            for( ObjectHandle handle : secondary.points ) {
                o.write(332, handle);
            }
        }
        if( secondary != null && type.isIntersection() ) {
            o.write(74, secondary.kind.ordinal());
            o.writeInt(92, secondary.pointIndex);
            if( owner.isAssociative() && secondary.names != null ) {
                for( String s : secondary.names ) {
                    o.write(302, s, null);
                }
            }
        }
        o.write(75, !enabledFlag);
    }
}
