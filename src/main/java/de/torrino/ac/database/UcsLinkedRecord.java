package de.torrino.ac.database;

import java.util.function.Consumer;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import unnamed.ReadContext;

/**
 * Base of the table entries that refer to a base and a parent coordinate system (UCS, VIEW,
 * VPORT). A missing entry changes no geometry, no visitor looks at them, and an entry of the same
 * name in the target document is taken over when cloning.
 *
 * @param <T> the concrete entry type
 */
abstract class UcsLinkedRecord<T extends UcsLinkedRecord<T>> extends Table<T>
{
    private final String dxfName;
    private final String subclassMarker;
    /**
     * The UCS the orthographic variants (of this UCS, or of the UCS of this view) are based on.
     */
    Ucs baseUcs;
    /**
     * The parent (named) UCS.
     */
    Ucs parentUcs;

    /**
     * @param name           the name of the entry
     * @param doc            the owning document
     * @param dxfName        the DXF name of the entry type
     * @param subclassMarker the subclass marker of the entry type
     */
    UcsLinkedRecord(final String name, final Document doc, final String dxfName, final String subclassMarker)
    {
        super(name, doc);
        this.dxfName = dxfName;
        this.subclassMarker = subclassMarker;
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final UcsLinkedRecord<?> other = (UcsLinkedRecord<?>) source;
        this.baseUcs = cloneWithMode(other.baseUcs, session, CloneMode.SharedCreate, u -> this.baseUcs = u);
        this.parentUcs = cloneWithMode(other.parentUcs, session, CloneMode.SharedCreate, u -> this.parentUcs = u);
    }

    /**
     * @param baseUcs the coordinate system the orthographic variants are based on
     */
    public void setBaseUcs(final Ucs baseUcs)
    {
        this.baseUcs = baseUcs;
    }

    /**
     * @param parentUcs the parent coordinate system
     */
    public void setParentUcs(final Ucs parentUcs)
    {
        this.parentUcs = parentUcs;
    }

    /**
     * Reads the base UCS (346).
     */
    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 346)
        {
            return resolveUcs(value, context, u -> baseUcs = u);
        }
        return super.readString(code, value, context);
    }

    /**
     * Resolves the handle of a UCS, once known, into the given field.
     *
     * @param value  the handle as read, zero for none
     * @param context the read context
     * @param setter receives the UCS
     * @return {@code true}: the group is handled
     */
    static boolean resolveUcs(final String value, final ReadContext context, final Consumer<Ucs> setter)
    {
        final long handle = ObjectHandle.parseHandleOrZero(value);
        if (handle != 0)
        {
            context.resolveHandle(handle, h -> setter.accept(h.getObject(Ucs.class)));
        }
        return true;
    }

    /**
     * The entry of the same name in the target document, if there is one, otherwise a copy.
     */
    @Override
    protected T cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final T existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return dxfName;
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return subclassMarker;
    }

    /**
     * No visitor looks at these entries.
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

    /**
     * A missing entry changes no geometry.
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
