package de.torrino.ac.database;

import de.torrino.ac.database.TableColumn.CellType;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.Vector3;

/**
 * One value of a column of a data table: a number, a text, a point, a vector, a flag or the
 * handle of an object. Cells are immutable.
 */
public final class Cell
{
    private final CellType type;
    private final Object value;

    /**
     * Ctor.
     *
     * @param type  the type of the column the cell belongs to
     * @param value the value, null for a cell without value
     */
    public Cell(final CellType type, final Object value)
    {
        this.type = type;
        this.value = value;
    }

    public static Cell ofInt(final int value)
    {
        return new Cell(CellType.valueOf("Integer"), value);
    }

    public static Cell ofDouble(final double value)
    {
        return new Cell(CellType.valueOf("Double"), value);
    }

    public static Cell ofString(final String value)
    {
        return new Cell(CellType.valueOf("CharPtr"), value);
    }

    public static Cell ofPoint(final Point3 value)
    {
        return new Cell(CellType.valueOf("Point"), value);
    }

    public static Cell ofBool(final boolean value)
    {
        return new Cell(CellType.valueOf("Bool"), value);
    }

    public static Cell ofVector(final Vector3 value)
    {
        return new Cell(CellType.valueOf("Vector"), value);
    }

    /**
     * @param type   one of the object id types of cells
     * @param handle the handle of the object
     * @return the cell
     */
    public static Cell ofHandle(final CellType type, final ObjectHandle handle)
    {
        return new Cell(type, handle);
    }

    /**
     * @return the type of the column the cell belongs to
     */
    public CellType getType()
    {
        return type;
    }

    /**
     * @return the handle of the object for object id cells, otherwise null
     */
    public ObjectHandle getHandle()
    {
        return value instanceof ObjectHandle ? (ObjectHandle) value : null;
    }

    /**
     * Writes the value of the cell with the group code of its type.
     *
     * @param writer the DXF output
     */
    public void writeTo(final DxfWriter writer)
    {
        if (value instanceof Boolean)
        {
            writer.write(71, (Boolean) value ? 1 : 0);
        }
        else if (value instanceof Integer)
        {
            writer.writeInt(93, (Integer) value);
        }
        else if (value instanceof Double)
        {
            writer.write(40, (Double) value);
        }
        else if (value instanceof String)
        {
            writer.write(1, (String) value);
        }
        else if (value instanceof Point3)
        {
            writer.write(10, (Point3) value);
        }
        else if (value instanceof Vector3)
        {
            writer.write(11, (Vector3) value);
        }
        else if (value instanceof ObjectHandle)
        {
            writer.write(handleCode(), (ObjectHandle) value);
        }
    }

    /**
     * The group code of a handle depends on the kind of reference.
     */
    private int handleCode()
    {
        switch (type.name())
        {
        case "HardOwnerId":
            return 360;
        case "SoftOwnerId":
            return 350;
        case "HardPtrId":
            return 340;
        case "SoftPtrId":
            return 330;
        default:
            return 331;
        }
    }

    @Override
    public String toString()
    {
        return type + ": " + value;
    }
}
