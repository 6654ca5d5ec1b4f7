package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.ReadContext;

/**
 * A dictionary with a default entry, which stands for every name the dictionary does not hold.
 */
public class DictionaryWithDefault extends Dictionary
{
    private ObjectHandle defaultHandle;

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public DictionaryWithDefault(final Document doc)
    {
        super(doc);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected void copyFrom(final DbEntity source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final DictionaryWithDefault other = (DictionaryWithDefault) source;
        if (other.defaultHandle != null)
        {
            session.cloneWithMode(other.defaultHandle, CloneMode.DontCreate, (c, n) -> this.defaultHandle = n);
        }
    }

    /**
     * @return the handle of the default entry, or null
     */
    public ObjectHandle getDefaultEntry()
    {
        return defaultHandle;
    }

    /**
     * @param defaultEntry the handle of the default entry
     */
    public void setDefaultEntry(final ObjectHandle defaultEntry)
    {
        this.defaultHandle = defaultEntry;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 340 && context.isSubclass("AcDbDictionaryWithDefault"))
        {
            final long handle = ObjectHandle.parseHandleOrZero(value);
            if (handle != 0)
            {
                context.resolveHandle(handle, this::setDefaultEntry);
            }
            return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public String getDxfName()
    {
        return "ACDBDICTIONARYWDFLT";
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbDictionaryWithDefault";
    }
}
