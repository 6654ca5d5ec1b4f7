/*
 * Reads and writes three optional object handles of a drawing entity as DXF-style groups. Only
 * readString consumes input: each handle code is resolved through the ReadContext, and its
 * callback fills the matching field, while every other read method declines by returning false.
 * The copy constructor gets the handles through a CloneSession in the same callback style, and
 * write emits the three handles again. SolidProperties builds on this reader and writes these
 * groups before its own.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * General properties of a drawing entity.
 */
public class EntityProperties implements ContextBase {
    public static final DocumentVersion VERSION = DocumentVersion.PROPERTIES_VERSION;
    /** First release with the lighting and shading properties of viewports ({@link SolidProperties}). */
    public static final DocumentVersion SOLID_SUPPORT = VERSION;

    private ObjectHandle primaryHandle;
    private ObjectHandle secondaryHandle;
    private ObjectHandle tertiaryHandle;

    public EntityProperties() {
    }

    /**
     * Each non-null handle is cloned with CloneMode.SharedCreate and stored from the callback; a
     * null handle is skipped, so the field stays null.
     */
    public EntityProperties(EntityProperties o, CloneSession session) {
        if (o.primaryHandle != null) {
            session.cloneWithMode(o.primaryHandle, CloneMode.SharedCreate, (c, h) -> primaryHandle = h);
        }
        if (o.secondaryHandle != null) {
            session.cloneWithMode(o.secondaryHandle, CloneMode.SharedCreate, (c, h) -> secondaryHandle = h);
        }
        if (o.tertiaryHandle != null) {
            session.cloneWithMode(o.tertiaryHandle, CloneMode.SharedCreate, (c, h) -> {
                tertiaryHandle = h;
            });
        }
    }

    @Override
    public boolean readDouble(short code, double d, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short s, ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(short code, int i, ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(short code, long l, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String str, ReadContext context) {
        // The hex codes 0x14C, 0x14D and 0x15C equal the decimal group codes 332, 333 and 348 that
        // write emits. A zero parse result leaves the field null, yet the group still counts as
        // consumed because true is returned.
        switch (code) {
            case 0x14C: {
                Long lho = ObjectHandle.parseHandleOrZero(str);
                if (lho != 0) context.resolveHandle(lho, h -> this.primaryHandle = h);
                return true;
            }
            case 0x14D: {
                Long lho = ObjectHandle.parseHandleOrZero(str);
                if (lho != 0) context.resolveHandle(lho, h -> this.secondaryHandle = h);
                return true;
            }
            case 0x15C: {
                Long lho = ObjectHandle.parseHandleOrZero(str);
                if (lho != 0) context.resolveHandle(lho, h -> this.tertiaryHandle = h);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] ab, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(DxfWriter writer) {
        // Each handle is written with a null default, and the group codes must match the ones
        // readString accepts.
        writer.writeHandle(332, primaryHandle, null);
        writer.writeHandle(333, secondaryHandle, null);
        writer.writeHandle(348, tertiaryHandle, null);
    }
}
