/*
 * Holds a table content object whose rows, columns and cells live in a body owned by this object.
 * Copying rebuilds that body from the source's body under the clone session, and writing emits the
 * header before the remaining data. Because cloneInto returns null here, cloning into another
 * document always makes a new copy through cloneAndCopy.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * The content of a table object: its rows, columns and cells, kept in its body.
 */
public class TableContent extends DbObjectBase<TableContent>
{
    /**
     * The field is not final because copyFrom replaces it with a body built from the source.
     */
    private unnamed.TableEntity body = new unnamed.TableEntity(this);

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public TableContent(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        // The cast expects the source to be a TableContent; any other type throws
        // ClassCastException.
        final TableContent other = (TableContent) source;
        // The new body is created with this object as its owner, not the source.
        this.body = new unnamed.TableEntity(this, other.body, session);
    }

    /**
     * @return the rows, columns and cells of the table
     */
    public unnamed.TableEntity getBody()
    {
        return body;
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected TableContent createEmpty(final Document doc)
    {
        return new TableContent(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public TableContent cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected TableContent cloneIntoDatabase(final CloneSession session, final Document target)
    {
        // With cloneInto returning null, this always takes the cloneAndCopy branch.
        final TableContent existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "TABLECONTENT";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbTableContent";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // The object is only written for versions that support objects.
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
        return FlagSet.of(PrivacyLeakFlags.Text);
    }
}
