/*
 * Models the geographic location object of a drawing as an opaque database object: it writes its
 * header and then the groups it holds, dispatches to visitors by its own type, and, because the
 * lookup for a counterpart in a target document always yields nothing, is always copied through
 * the clone session when cloned.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * The geographic location of a drawing.
 * The object references nothing and is kept as read.
 */
public class GeoData extends DbObjectBase<GeoData>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GeoData(final Document doc)
    {
        super(doc);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        // The header has to go out first; the groups that writeAll emits follow it.
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        // Selects the visitor overload for GeoData, so visitors handle this type without casting.
        visitor.visit(this);
    }

    @Override
    protected GeoData createEmpty(final Document doc)
    {
        return new GeoData(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GeoData cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GeoData cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GeoData existing = cloneInto(target);
        // cloneInto here always returns null, so every clone comes from cloneAndCopy in the given
        // session.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GEODATA";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGeoData";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // Only versions that support objects accept this type; for any other version this is
        // false.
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
