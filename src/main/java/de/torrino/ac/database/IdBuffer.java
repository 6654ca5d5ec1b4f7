/*
 * Keeps the handles read from group 330 of the AcDbIdBuffer subclass in a list sorted by handle
 * and writes them back in that order. Handles that the read context cannot resolve yet are added
 * through a callback once they resolve, and handles that parse to zero are skipped. Copying
 * registers a SharedCreate clone for each source handle, and each clone's handle is inserted in
 * sorted order when the session supplies it.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * An IDBUFFER object: a list of references to other objects, kept in handle order.
 */
public class IdBuffer extends DbObjectBase<IdBuffer> {
    private final List<ObjectHandle> ids = new ArrayList<>();

    public IdBuffer(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        // The references are mapped to the clones of their objects as those become available.
        for (ObjectHandle h : ((IdBuffer) source).ids) {
            session.cloneWithMode(h, CloneMode.SharedCreate, (orig, clone) -> insertSorted(clone));
        }
    }

    /**
     * Add a reference, keeping the references in handle order.
     *
     * @param handle the handle of the referenced object
     */
    public void insertSorted(ObjectHandle handle) {
        int pos = 0;
        // Linear scan to the first handle that is not smaller than the new one. Equal handles go
        // before the existing ones, so duplicates are kept. Example: inserting 5 into [3, 7] gives
        // [3, 5, 7].
        while (pos < ids.size() && ids.get(pos).compareToHandle(handle) < 0) {
            pos++;
        }
        ids.add(pos, handle);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public boolean readString(short code, String value, ReadContext ctx) {
        // Only 330 codes under this object's own subclass count as buffer entries; any other 330
        // goes to the base class.
        if (code == 330 && getSubclassMarker().equals(ctx.getSubclassName())) {
            final long h = ObjectHandle.parseHandleOrZero(value);
            if (h != 0L) {
                final ObjectHandle handle = ctx.resolveHandle(h);
                if (handle != null) {
                    insertSorted(handle);
                } else {
                    ctx.resolveHandle(h, this::insertSorted);
                }
            }
            return true;
        }
        return super.readString(code, value, ctx);
    }

    @Override
    public void write(DxfWriter writer) {
        writeWithHeader(writer, true);
        for (ObjectHandle h : ids) {
            writer.writeHandle(330, h);
        }
        writeAll(writer);
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbIdBuffer";
    }

    @Override
    public String getDxfName() {
        return "IDBUFFER";
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return version.supportsObjects();
    }

    @Override
    protected IdBuffer createEmpty(Document doc) {
        return new IdBuffer(doc);
    }
}
