/*
 * Carries geographic data attached to a drawing without interpreting it: writing emits the object
 * header followed by the groups it holds, visitors are dispatched to by this concrete type, and a
 * clone into another document is always made as a fresh copy through the clone session.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * Geographic data attached to a drawing.
 * The object references nothing and is kept as read.
 */
public class GeographicDataObject extends DbObjectBase<GeographicDataObject>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GeographicDataObject(final Document doc)
    {
        super(doc);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        // Writing the header before writeAll keeps the header ahead of the held groups in the
        // output.
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected GeographicDataObject createEmpty(final Document doc)
    {
        return new GeographicDataObject(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GeographicDataObject cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GeographicDataObject cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GeographicDataObject existing = cloneInto(target);
        // With cloneInto returning null every time, this always falls through to cloneAndCopy.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GEOGRAPHICDATA";
    }

    @Override
    public String getTypeName()
    {
        // The type name is taken from the DXF name, so the two cannot differ.
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGeographicData";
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
        // A new empty set each call: this object reports no privacy leak flags for DWG.
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
