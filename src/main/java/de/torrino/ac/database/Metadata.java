/*
 * Keeps a drawing's METADATA object, which has no fields of its own. Writing emits the header and
 * then the base class's writeAll, and cloning always makes a copy because cloneInto returns null.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * Meta data of a drawing.
 * The object references nothing and is kept as read.
 */
public class Metadata extends DbObjectBase<Metadata>
{
    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public Metadata(final Document doc)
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
    protected Metadata createEmpty(final Document doc)
    {
        return new Metadata(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public Metadata cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected Metadata cloneIntoDatabase(final CloneSession session, final Document target)
    {
        // cloneInto returns null, so each clone request goes to cloneAndCopy.
        final Metadata existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "METADATA";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbMetadata";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        // Venial, while Material reports Substantial.
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        // An empty flag set: unlike Material, which reports Name, this object reports no privacy
        // flags.
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
