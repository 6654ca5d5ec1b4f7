/*
 * Holds the per-annotation-scale data of a green space object as an opaque database object. It
 * writes its header and then every group it holds, hands itself to the visitor overload for its
 * own type, and is only available in document versions that support objects. Cloning into another
 * document always makes a copy through the clone session, since no existing target object is ever
 * found.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * The data of a green space object for one annotation scale.
 * The object references nothing and is kept as read.
 */
public class GreenSpaceContextData extends DbObjectBase<GreenSpaceContextData>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GreenSpaceContextData(final Document doc)
    {
        super(doc);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        // The order is required: header first, then the held groups.
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected GreenSpaceContextData createEmpty(final Document doc)
    {
        return new GreenSpaceContextData(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GreenSpaceContextData cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GreenSpaceContextData cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GreenSpaceContextData existing = cloneInto(target);
        // No existing target object is ever found, so cloneAndCopy always makes the clone.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GREENSPACECONTEXTDATA";
    }

    @Override
    public String getTypeName()
    {
        // Reuses the DXF name as the type name.
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGreenSpaceContextData";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // False for any version without object support, so such documents cannot take this type.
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
        // An empty set, so DWG privacy checks find nothing to flag here.
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
