package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * An action that takes the grid of the geographic location from a source.
 * The object references nothing and is kept as read.
 */
public class GeoDataGridSourceAction extends DbObjectBase<GeoDataGridSourceAction>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GeoDataGridSourceAction(final Document doc)
    {
        super(doc);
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
    protected GeoDataGridSourceAction createEmpty(final Document doc)
    {
        return new GeoDataGridSourceAction(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GeoDataGridSourceAction cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GeoDataGridSourceAction cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GeoDataGridSourceAction existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GEODATAGRIDSOURCEACTION";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGeoDataGridSourceAction";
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
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
