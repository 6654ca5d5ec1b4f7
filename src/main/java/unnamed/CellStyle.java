/*
 * Adds a border id, cell kind and name to the TableFormatBase fields of a table cell style. It
 * supports cloning and copying through a CloneSession and writes these fields as a
 * CELLSTYLE_BEGIN/CELLSTYLE_END group after the base fields.
 */
package unnamed;

import de.torrino.ac.database.CellType;
import de.torrino.ac.database.CloneSession;

public class CellStyle extends TableFormatBase {
    private int index;
    private int borderId;
    private CellType cellKind;
    private String name;

    public CellStyle(TableElementKind table, int index) {
        this(table, "", index);
    }

    /**
     * The name argument goes only to the superclass. This class's own name field starts empty, the
     * cell kind starts as Label and the border id at 0.
     */
    public CellStyle(TableElementKind table, String name, int index) {
        super(table, name);
        this.index = index;
        cellKind = CellType.Label;
        this.name = "";
    }

    public CellStyle(CellStyle source, CloneSession session) {
        super(source, session);
        index = source.index;
        borderId = source.borderId;
        cellKind = source.cellKind;
        name = source.name;
    }

    /**
     * Unlike the copy constructor, this does not take index from source, so the target keeps its
     * own position.
     */
    public void copyFrom(CellStyle source, CloneSession session) {
        super.copyFrom(source, session);
        borderId = source.borderId;
        cellKind = source.cellKind;
        name = source.name;
    }

    @Override
    public void write(DxfWriter writer) {
        // Base fields are written first, outside the begin/end markers.
        super.write(writer);
        writer.write(1, "CELLSTYLE_BEGIN");
        writer.writeInt(90, borderId);
        writer.writeInt(91, cellKind.getCode());
        writer.write(300, name);
        writer.write(309, "CELLSTYLE_END");
    }

    public int getIndex() {
        return index;
    }

    public void setBorderId(int borderId) {
        this.borderId = borderId;
    }

    public void setCellKind(CellType cellKind) {
        this.cellKind = cellKind;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public CellStyle copy(CloneSession session) {
        return new CellStyle(this, session);
    }
}
