package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * A table style: the look of the rows of tables (title, header and data rows) and, from version
 * 2010 on, the set of cell styles.
 */
public class TableStyle extends NamedDocObject<TableStyle>
{
    private short flags;
    private String description = "";
    private TableRowStyle rowStyle;
    private TableStyleSet styleSet;

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public TableStyle(final Document doc)
    {
        super(doc);
        this.rowStyle = new TableRowStyle(doc);
        this.styleSet = new TableStyleSet(this::getCopyContext);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final TableStyle other = (TableStyle) source;
        this.flags = other.flags;
        this.description = other.description;
        this.rowStyle = new TableRowStyle(other.rowStyle, session);
        this.styleSet = new TableStyleSet(this::getCopyContext, other.styleSet, session);
    }

    public void setFlags(final short flags)
    {
        this.flags = flags;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    /**
     * @return the cell styles of the table style
     */
    public TableStyleSet getStyleSet()
    {
        return styleSet;
    }

    /**
     * @return the styles of the title, header and data rows
     */
    public TableRowStyle getRowStyle()
    {
        return rowStyle;
    }

    /**
     * @param index the index of a cell style
     * @return the cell style, or null if the table style has none of that index
     */
    public unnamed.TableCellStyle get(final int index)
    {
        return styleSet.getStyleByIndex(index);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 3 && context.isSubclass("AcDbTableStyle"))
        {
            description = value;
            return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writer.write(3, description);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected TableStyle createEmpty(final Document doc)
    {
        return new TableStyle(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public TableStyle cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected TableStyle cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final TableStyle existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "TABLESTYLE";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbTableStyle";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.of(PrivacyLeakFlags.Name);
    }
}
