/*
 * Keeps a green space object as an opaque database object: its header is written, followed by
 * every group it holds, visitors are reached through their overload for this type, and cloning
 * into another document, finding no counterpart, always copies it within the clone session.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * A green space object.
 * The object references nothing and is kept as read.
 */
public class GreenSpaceObject extends DbObjectBase<GreenSpaceObject>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public GreenSpaceObject(final Document doc)
    {
        super(doc);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        // writeAll must follow the header so that the held groups come after it.
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        // Static dispatch to the GreenSpaceObject overload of the visitor.
        visitor.visit(this);
    }

    @Override
    protected GreenSpaceObject createEmpty(final Document doc)
    {
        return new GreenSpaceObject(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public GreenSpaceObject cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected GreenSpaceObject cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final GreenSpaceObject existing = cloneInto(target);
        // The counterpart lookup always yields null, so the result is always a copy from
        // cloneAndCopy.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "GREENSPACEOBJECT";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbGreenSpaceObject";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // The type is only supported where the document version supports objects.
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
        // Returns an empty flag set, so no privacy leak is reported for DWG.
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
