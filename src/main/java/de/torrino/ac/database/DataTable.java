package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import java.util.ArrayList;
import java.util.List;

import de.torrino.ac.database.TableColumn.CellType;
import unnamed.DxfWriter;

/**
 * A table of data: named columns of typed cells, all with the same number of rows.
 */
public class DataTable extends DbObjectBase<DataTable>
{
    private short flags;
    private int numRows;
    private String name = "";
    private final List<TableColumn> columns = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public DataTable(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final DataTable other = (DataTable) source;
        this.flags = other.flags;
        this.numRows = other.numRows;
        this.name = other.name;
        for (final TableColumn column : other.columns)
        {
            this.columns.add(new TableColumn(column, session));
        }
    }

    public void setFlags(final short flags)
    {
        this.flags = flags;
    }

    /**
     * @param numRows the number of rows of every column
     */
    public void setNumRows(final int numRows)
    {
        this.numRows = numRows;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Adds a column with the current number of rows of empty cells.
     *
     * @param columnName the name of the column
     * @param cellType   the type of its cells
     * @return the new column
     */
    public TableColumn addColumn(final String columnName, final CellType cellType)
    {
        final TableColumn column = new TableColumn(columnName, cellType, numRows);
        columns.add(column);
        return column;
    }

    /**
     * @return the columns, in order
     */
    public List<TableColumn> getColumns()
    {
        return columns;
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writer.write(70, flags);
        writer.writeInt(90, columns.size());
        writer.writeInt(91, numRows);
        writer.write(1, name);
        for (final TableColumn column : columns)
        {
            column.write(writer);
        }
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected DataTable createEmpty(final Document doc)
    {
        return new DataTable(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public DataTable cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected DataTable cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final DataTable existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "DATATABLE";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbDataTable";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.of(PrivacyLeakFlags.Text, PrivacyLeakFlags.UserData);
    }
}
