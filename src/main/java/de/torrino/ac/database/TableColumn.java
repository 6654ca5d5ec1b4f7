package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.ModifiableList;
import unnamed.PersistentList;
import unnamed.Sign;
import unnamed.Writable;

/**
 * A column of a table.
 *
 */
public class TableColumn implements Writable, PersistentList {

    /** Name of the column */
    private String name;

    /** Type of the cells of the column */
    private CellType cellType;

    /** Cells of the column */
    private ModifiableList<Cell> cells;

    /**
     * Creates a new table column.
     *
     * @param name name of the column
     * @param cellType type of the cells of the column.
     * @param cells the cells
     */
    TableColumn(String name, CellType cellType, ModifiableList<Cell> cells) {
        this.name = name;
        this.cellType = cellType;
        // A single mismatching cell fails the construction before the list is stored.
        cells.forEach(s -> {
            if (s.getType() != cellType) {
                throw new IllegalArgumentException(
                    String.format("Cells have to be of type %s, but at least one has type %s!", cellType, s.getType()));
            }
        });
        this.cells = cells;
    }

    /**
     * Creates a new table column with a numbers of default cells.
     *
     * @param name name of the column
     * @param cellType type of the cells of the column.
     * @param n initial number of cells
     */
    TableColumn(String name, CellType cellType, int n) {
        this.name = name;
        this.cellType = cellType;
        cells = ModifiableList.emptyMutable();
        for (int i=0; i<n; ++i) {
            addCell(cellType.defaultCell);
        }
    }

    /**
     * Creates a new, empty table column of the corresponding type.
     *
     * @param cellType type of the cells.
     */
    public TableColumn(CellType cellType) {
        // The name starts empty.
        this("", cellType, ModifiableList.emptyMutable());
    }

    /**
     * Creates a new {@link TableColumn} that is identical to an existing one, except for
     * the owner data.
     *
     * @param other the other to copy from
     * @param session the clone mode controller
     */
    TableColumn(TableColumn other, CloneSession session) {
        this.name = other.name;
        this.cellType = other.cellType;
        // Without references the cells hold no handles, so both columns may use the same cells.
        if (!cellType.isReference) {
            // No references: the cells can be shared
            cells = ModifiableList.emptyMutable();
            for (Cell cell : other.cells) {
                cells.append2(cell);
            }
            return;
        }
        cells = ModifiableList.emptyMutable();

        // Referenced objects are cloned depending on the reference type
        final CloneMode mode;
        // Hard owner references get a separate copy, the pointer and soft owner kinds a shared
        // one, and any other kind is not created.
        switch (cellType) {
            case HardOwnerId: mode = CloneMode.SeparateCreate; break;
            case HardPtrId:
            case SoftOwnerId:
            case SoftPtrId: mode = CloneMode.SharedCreate; break;
            default: mode = CloneMode.DontCreate; break;
        }

        for (int i=0; i<other.size(); ++i) {
            final Cell cell = other.getCell(i);
            final ObjectHandle handle = cell.getHandle();
            if (handle == null) {
                // No handle; just pass the cell
                cells.append2(cell);
                continue;
            }
            if (handle.getDatabase() == session.getOwner()) {
                // Same archive; just pass the cell
                cells.append2(cell);
                continue;
            }
            // Captured for the callback, which may run after the loop has moved on.
            final int index = i;
            // Add the empty cell now so we have the size correct
            cells.append2(new Cell(cellType,null));
            // The callback replaces the placeholder at the same index once the clone is resolved.
            session.cloneWithMode(handle, mode,
                    (o,c) -> cells.set(index, new Cell(cellType,c))
                );
        }
    }

    /**
     * Sets the name.
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the cell type.
     *
     * @return the cell type
     */
    public CellType getCellType() {
        return cellType;
    }

    /**
     * Sets the cell type.
     *
     * @param cellType the cellType to set
     */
    public void setCellType(CellType cellType) {
        // The same type keeps all cells; a different type resets every cell to that type's
        // default.
        if (cellType != this.cellType) {
            changeCellType(cellType);
        }
    }

    /**
     * Changes the cell type to another one, resetting all cells to the default cell.
     *
     * @param cellType to change to
     */
    void changeCellType(CellType cellType) {
        this.cellType = cellType;
        for (int i = size()-1; i >= 0; --i) {
            cells.set(i, cellType.defaultCell);
        }
    }

    /**
     * Reformats the column to have a different number of cells
     *
     * @param n number of cells
     */
    void resize(int n) {
        // E.g. 5 cells resized to 3 removes two cells; resized to 7 appends two default cells; the
        // same size changes nothing.
        int delta = n - cells.size();
        switch (Sign.signOfInt(delta)) {
            case Negative: while (delta++ < 0) cells.removeAtNormalized(-1); break;
            case Positive: while (delta-- > 0) cells.append2(cellType.defaultCell); break;
            default:
        }
    }

    /**
     * Appends a cell to the cell list.
     *
     * @param cell the cell to add.
     */
    public void addCell(Cell cell) {
        if (cell.getType() != cellType) {
            throw new IllegalArgumentException(
                    String.format("This column has cell type %s, but cell has %s!", cellType, cell.getType()));
        }
        cells = cells.append2(cell);
    }

    /**
     * Sets a cell in the column.
     *
     * @param index index of the cell
     * @param cell the cell to add.
     */
    public void setCell(int index, Cell cell) {
        if (cell.getType() != cellType) {
            throw new IllegalArgumentException(
                    String.format("This column has cell type %s, but cell has %s!", cellType, cell.getType()));
        }
        cells = cells.set(index, cell);
    }

    @Override
    public int size() {
        return cells.size();
    }

    /**
     * Returns the cell with a certain index.
     *
     * @param index the index of the cell
     * @return the found cell
     */
    public Cell getCell(int index) {
        return cells.get(index);
    }

    @Override
    public void write(DxfWriter o) {
        // The type is written by ordinal, so reordering the cell types changes the output.
        o.writeInt(92, cellType.ordinal());
        o.writeString(2, name);
        for (Cell cell : cells) {
            cell.writeTo(o);
        }
    }

    @Override
    public Object get(int index) {
        return getCell(index);
    }

    /**
     * Type of the values in the cells of a data table column. The ordinal is the type code that
     * DWG and DXF store (group 92).
     */
    public enum CellType {
        /** Unknown type code */
        Unknown(null, false),
        /** 32 bit integer */
        Integer(0, false),
        /** Floating point number */
        Double(0.0, false),
        /** Text */
        CharPtr("", false),
        /** 3D point */
        Point(unnamed.Point3.ORIGIN, false),
        /** Handle of an object */
        ObjectId(null, true),
        /** Hard owner reference */
        HardOwnerId(null, true),
        /** Soft owner reference */
        SoftOwnerId(null, true),
        /** Hard pointer reference */
        HardPtrId(null, true),
        /** Soft pointer reference */
        SoftPtrId(null, true),
        /** Boolean flag */
        Bool(false, false),
        /** 3D vector */
        Vector(unnamed.Vector3.ZERO, false);

        /** The cell a new row of a column of this type starts with. */
        final Cell defaultCell;
        /** Whether the cells hold references to objects. */
        final boolean isReference;

        CellType(Object defaultValue, boolean isReference) {
            this.defaultCell = new Cell(this, defaultValue);
            this.isReference = isReference;
        }

        /**
         * Returns the cell type of a type code.
         *
         * @param code     the type code (the ordinal)
         * @param fallback the result for an unknown code
         * @return the cell type, or {@code fallback}
         */
        public static CellType fromCode(int code, CellType fallback) {
            final CellType[] values = values();
            return code >= 0 && code < values.length ? values[code] : fallback;
        }
    }
}
