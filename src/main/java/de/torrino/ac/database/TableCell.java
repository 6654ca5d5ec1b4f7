/*
 * One cell of a table-geometry grid: flags, height, width, an object handle and a list of CellEdge
 * records. TableGeometry forwards each cell's groups here as a flat stream. Group 10 starts a new
 * CellEdge, and later point, value and 95 groups go to the most recent edge. Group 94 resets the
 * list. write emits 93 first, then size, handle, the edge count and each edge. TableGeometry uses
 * the 93 group to advance to the next cell, so the order matters. The owner link supplies the
 * document that setHandle checks against.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import de.torrino.drawing.DrawingException;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

public class TableCell implements ContextBase {

    /**
     * Back-reference to the geometry that owns this cell. setHandle uses it to reach the owning
     * document.
     */
    final TableGeometry owner;

    private int flags;
    private double height;
    private double width;
    private ObjectHandle handle;
    private List<CellEdge> contents;

    public TableCell(TableGeometry owner) {
        this.owner = owner;
        // New cells start with flags 7 and an empty edge list sized for one entry.
        this.flags = 7;
        this.contents = new ArrayList<>(1);
    }

    TableCell(TableGeometry owner, TableCell copyMe, CloneSession session) {
        this.owner = owner;
        this.flags = 7;
        this.flags = copyMe.flags;
        this.height = copyMe.height;
        this.width = copyMe.width;
        // The handle is cloned only when the source has one. The callback stores the cloned handle
        // when the session delivers it.
        if (copyMe.handle != null) session.cloneWithMode(copyMe.handle, CloneMode.SharedCreate, (c, h) -> this.handle = h);
        // Each edge goes through CellEdge's copy constructor into a new list, so edits to the
        // clone's list leave the source's list unchanged.
        this.contents = EmptyIterators.mapList(copyMe.contents, (Function<CellEdge, CellEdge>) CellEdge::new);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext p) {
        switch (code) {
            case 10:
            case 11:
            case 20:
            case 21:
            case 30:
            case 31:
            case 43:
            case 44:
            case 45:
            case 46:
                CellEdge cell;
                // Group 10 always opens a new edge, which relies on 10 being the first group of
                // each edge record, as CellEdge.write emits it. For example, the sequence 10, 20,
                // 30, 11, 21, 31, 43 creates one edge and fills it.
                if (code == 10) {
                    cell = new CellEdge();
                    contents.add(cell);
                } else {
                    // Any other edge group before the first 10 means there is no edge to update,
                    // so reading fails with DrawingException.
                    if (contents.isEmpty()) {
                        throw new DrawingException("Incorrect TABLEGEOMETRY group order!");
                    }
                    cell = contents.get(contents.size() - 1);
                }
                return cell.readDouble(code, value, p);
            // Groups 40 and 41 belong to the cell itself, not to an edge.
            case 40:
                this.height = value;
                return true;
            case 41:
                this.width = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext p) {
        switch (code) {
            case 93:
                this.flags = value;
                return true;
            case 94:
                // The edge count is only used to start a fresh, empty list. The value itself is
                // ignored, and edges are then created by their 10 groups. Any edges read earlier
                // into this cell are discarded.
                this.contents = new ArrayList<>();
                return true;
            case 95:
                if (contents.isEmpty()) {
                    throw new DrawingException("Incorrect TABLEGEOMETRY group order!");
                }
                // Group 95 is each edge's flag and goes to the most recent edge, under the same
                // ordering rule as the double groups.
                return contents.get(contents.size() - 1).readInt(code, value, p);
            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext p) {
        if (code == 330) {
            // The handle text is parsed and resolved through the read context, and the callback
            // stores the resolved handle. Group 330 is always reported as handled.
            p.resolveHandle(ObjectHandle.parseHandleOrZero(value), f -> this.handle = f);
            return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] data, ReadContext p) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext p) {
        return true;
    }

    @Override
    public void write(DxfWriter out) {
        // Group 93 must come first: TableGeometry advances its cell counter on each 93, so it
        // marks where each cell's record begins.
        out.writeInt(93, flags);
        out.writeDouble(40, height);
        out.writeDouble(41, width);
        out.writeHandle(330, handle);
        // The edge count precedes the edges. On reading, it resets the list before the edges' 10
        // groups rebuild it.
        out.writeInt(94, contents.size());
        for (final CellEdge item : contents) {
            item.write(out);
        }
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public ObjectHandle getHandle() {
        return handle;
    }

    public void setHandle(ObjectHandle handle) {
        if (handle != null) {
            // A non-null handle must belong to the same document as the owning geometry. Passing
            // null clears the handle without a check.
            DrawingObject.checkDocumentOwner(owner.getDocument(), handle.getOwner());
        }
        this.handle = handle;
    }

    /**
     * Returns the live list, so callers' changes affect what write emits.
     */
    public List<CellEdge> getContents() {
        return contents;
    }
}
