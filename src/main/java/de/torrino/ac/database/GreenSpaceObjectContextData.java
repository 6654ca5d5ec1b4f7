/*
 * Represents a GREENSPACEOBJECTCONTEXTDATA object with no fields of its own. Writing emits the
 * header and then whatever writeAll adds, and a visitor is sent to its own visit overload. Cloning
 * into another document never finds an existing counterpart, because cloneInto returns null, so
 * cloneIntoDatabase falls through to cloneAndCopy with the session.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * The context data of a green space object.
 * The object references nothing and is kept as read.
 */
public class GreenSpaceObjectContextData extends DbObjectBase<GreenSpaceObjectContextData>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GreenSpaceObjectContextData(final Document doc)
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
    protected GreenSpaceObjectContextData createEmpty(final Document doc)
    {
        return new GreenSpaceObjectContextData(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GreenSpaceObjectContextData cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GreenSpaceObjectContextData cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GreenSpaceObjectContextData existing = cloneInto(target);
        // As defined here, cloneInto returns null, so this takes the cloneAndCopy branch and
        // builds a fresh copy through the session.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GREENSPACEOBJECTCONTEXTDATA";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGreenSpaceObjectContextData";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // Only document versions that support an objects section accept this object.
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
        // An empty flag set, so the object reports no privacy leak in DWG output.
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
