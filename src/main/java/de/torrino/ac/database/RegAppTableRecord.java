package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * An entry of the APPID table: the name of an application that attaches extended data.
 */
public class RegAppTableRecord extends Table<RegAppTableRecord>
{
    /**
     * Ctor.
     *
     * @param name the application name
     * @param doc  the owning document
     */
    public RegAppTableRecord(final String name, final Document doc)
    {
        super(name, doc);
    }

    @Override
    protected RegAppTableRecord createEmpty(final Document doc)
    {
        return new RegAppTableRecord("", doc);
    }

    /**
     * The application id of the same name in the target document, if there is one.
     */
    @Override
    public RegAppTableRecord cloneInto(final Document target)
    {
        return target.getSymbolTables().findAppId(getName());
    }

    @Override
    protected RegAppTableRecord cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final RegAppTableRecord existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "APPID";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    /**
     * Application ids exist in every version.
     */
    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return true;
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbRegAppTableRecord";
    }

    /**
     * No visitor looks at application ids.
     */
    @Override
    public void accept(final TableVisitor<?> visitor)
    {
    }

    @Override
    public boolean validate(final TableVisitor<?> visitor)
    {
        return true;
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeHeader(writer);
        writeAll(writer);
    }

    /**
     * A missing application id loses nothing but the name.
     */
    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    /**
     * The entry holds a name.
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.of(PrivacyLeakFlags.Name);
    }
}
