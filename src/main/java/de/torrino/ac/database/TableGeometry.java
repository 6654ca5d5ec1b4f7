/*
 * Stores a grid of TableCell objects as a TABLEGEOMETRY object. Groups 90 and 91 resize the grid,
 * and group 92 places a cell counter starting at -1 into the ReadContext attributes. Each
 * following 93 advances the counter, and every per-cell group goes to the cell at row index /
 * numCols, column index % numCols, which is row-major order. write emits the header, 90, 91, 92
 * and then every cell. Copying rebuilds each cell with this geometry as the owner.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.Array2D;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.MutableCounter;
import unnamed.ObjectArray2D;
import unnamed.ReadContext;

public class TableGeometry extends DbObjectBase {

    /**
     * Each TableCell in this grid holds a back-reference to this geometry.
     */
    private ObjectArray2D<TableCell> cells;

    /**
     * Simple constructor adding the parent document to the object.
     *
     * @param owner document owning the entity
     */
    public TableGeometry(Document owner) {
        // A new geometry starts as a 1×1 grid. Reading resizes it through groups 90 and 91.
        this(owner, 1, 1);
    }

    public TableGeometry(Document owner, int rows, int cols) {
        super(owner);

        cells = new ObjectArray2D<>(rows, cols);
        // Every slot gets its own fresh cell owned by this geometry.
        cells.fill((r,c) -> new TableCell(this));
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession session) {
        super.copyFrom(e, session);
        // Each copied cell is bound to this geometry as its owner, so handle checks use the new
        // document.
        cells = ((TableGeometry)e).cells.mapAll(c -> new TableCell(this, c, session));
    }

    @Override
    protected boolean supports(DocumentVersion v) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.cloningDisableSet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() { return PrivacyLeakFlags.CLASS_FLAGS; }

    public TableGeometry newDuplicate(Document newOwner) {
        return null;
    }

    protected TableGeometry createInstance(Document owningDocument) {
        return new TableGeometry(owningDocument);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getTypeName() {
        return "TABLEGEOMETRY";
    }

    @Override
    public String getSubclassMarker() { return "AcDbTableGeometry"; }

    @Override
    public boolean readInt(short code, int value, ReadContext p) {
        if (p.isSubclass("AcDbTableGeometry")) {
            switch (code) {
                case 90:
                    // The new row count is checked together with the current column count before
                    // resizing. After a 90 group of 4 on a default grid, the grid is 4×1 until a
                    // 91 group sets the columns.
                    checkGridSize(value, cells.numCols());
                    cells = cells.resize(value, cells.numCols(), (r, c) -> new TableCell(this));
                    return true;
                case 91:
                    checkGridSize(cells.numRows(), value);
                    cells = cells.resize(cells.numRows(), value, (r, c) -> new TableCell(this));
                    return true;
                case 92:
                    // A cell count that does not match rows × columns is only traced, never
                    // rejected.
                    if (Debug.isTraceEnabled() &&
                        value != cells.numRows() * cells.numCols()) {
                        Debug.trace("äcells (%0) != #rows (%1) * #coluns (%2)", value,
                                cells.numRows(), cells.numCols());
                    }
                    // The counter starts at -1, so the first 93 group moves it to cell 0.
                    // readDouble and readString look it up under the same attribute key.
                    p.setAttribute("AcTableGeometry#CELLINDEXER", new MutableCounter(-1));
                    return true;
                case 93:
                case 94:
                case 95:
                    final Counter cellIndexer = p.getAttribute("AcTableGeometry#CELLINDEXER", Counter.class);
                    if (cellIndexer == null) {
                        throw new DrawingException("Incorrect TABLEGEOMETRY group order!");
                    }
                    // Only 93 advances the counter, so 94 and 95 groups reach the same cell as the
                    // 93 before them. For example, with 3 columns a counter of 4 selects row 1,
                    // column 1.
                    if (code == 93) {
                        cellIndexer.increment();
                    }
                    return cells.get(cellIndexer.get() / cells.numCols(), cellIndexer.get() % cells.numCols())
                            .readInt(code, value, p);
            }
        }
        return super.readInt(code, value, p);
    }

    private static void checkGridSize(int numRows, int numCols) {
        // The product is computed in long so it cannot overflow. For example, 50000 × 50000 =
        // 2,500,000,000 exceeds Integer.MAX_VALUE and is rejected, as are negative sizes.
        if (numRows < 0 || numCols < 0 || (long) numRows * numCols > Integer.MAX_VALUE) {
            throw new DrawingException("Incorrect TABLEGEOMETRY size!");
        }
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext p) {
        if (p.isSubclass("AcDbTableGeometry")) {
            switch (code) {
                case 10:
                case 11:
                case 20:
                case 21:
                case 30:
                case 31:
                case 40:
                case 41:
                case 43:
                case 44:
                case 45:
                case 46:
                    // Point, size and edge value groups are valid only after a 92 group has set up
                    // the counter.
                    final Counter cellIndexer = p.getAttribute("AcTableGeometry#CELLINDEXER", Counter.class);
                    if (cellIndexer == null) {
                        throw new DrawingException("Incorrect TABLEGEOMETRY group order!");
                    }
                    return cells.get(cellIndexer.get() / cells.numCols(), cellIndexer.get() % cells.numCols())
                            .readDouble(code, value, p);
            }
        }
        return super.readDouble(code, value, p);
    }

    @Override
    public boolean readString(short code, String value, ReadContext p) {
        // Inside this subclass, only group 330 is routed to the current cell. Other strings go to
        // the base class.
        if (p.isSubclass("AcDbTableGeometry") && code == 330) {
            final Counter cellIndexer = p.getAttribute("AcTableGeometry#CELLINDEXER", Counter.class);
            if (cellIndexer == null) {
                throw new DrawingException("Incorrect TABLEGEOMETRY group order!");
            }
            return cells.get(cellIndexer.get() / cells.numCols(), cellIndexer.get() % cells.numCols())
                    .readString(code, value, p);
        }
        return super.readString(code, value, p);
    }

    @Override
    public boolean readContents(ReadContext p) {
        // Each cell gets its readContents call before the base class finishes, and the cells'
        // results are ignored.
        for (final TableCell cell : cells.toArrayList()) {
            cell.readContents(p);
        }
        return super.readContents(p);
    }

    @Override
    public void write(DxfWriter out) {
        // The header comes first. Group 92 is written as the product of rows and columns, so the
        // reader's mismatch trace stays silent.
        writeHeader(out);

        out.writeInt(90, cells.numRows());
        out.writeInt(91, cells.numCols());
        out.writeInt(92, cells.numRows() * cells.numCols());  // count of cells in table matrix
        // Each cell's record starts with its 93 group, which drives the counter on reading.
        for (final TableCell cell : cells.toArrayList()) {
            cell.write(out);
        }
    }

    public Array2D<TableCell> getCells() {
        return cells;
    }

    /**
     * Convenience method to re-set the size of the table grid plus its cells.
     *
     * @param numRows number of rows
     * @param numCols number of columns
     */
    public void setSize(int numRows, int numCols) {
        // Nothing changes when both dimensions already match. Otherwise, the factory supplies
        // cells owned by this geometry for the resized grid.
        if (cells.numRows() != numRows ||
            cells.numCols() != numCols) {
            cells = cells.resize(numRows, numCols, (r, c) -> new TableCell(this));
        }
    }

    @Override
    protected DbEntity createEmpty(Document owner) {
        // Builds an empty instance with the default 1×1 grid.
        return createInstance(owner);
    }

    @Override
    public DbEntity cloneInto(Document newOwner) {
        return newDuplicate(newOwner);
    }
}
