package de.torrino.ac.database;

import java.util.LinkedHashSet;
import java.util.Set;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Base class of the objects that keep a set of other objects of one type, referenced by handle
 * (subclass {@code AcDbIdSet}).
 *
 * @param <E> the type of the objects in the set
 */
@SuppressWarnings("rawtypes")
public abstract class IdSetObject<E extends DbObjectBase> extends DbObjectBase
{
    private final Class<E> type;

    private final Set<E> objects = new LinkedHashSet<>();

    /**
     * Ctor.
     *
     * @param doc  the owning document
     * @param type the type of the objects in the set
     */
    protected IdSetObject(final Document doc, final Class<E> type)
    {
        super(doc);
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void copyFrom(final DbEntity source, final CloneSession session)
    {
        super.copyFrom(source, session);
        for (final E object : ((IdSetObject<E>) source).objects)
        {
            session.cloneWithMode(object.getObjectHandle(), CloneMode.SharedCreate, (c, n) -> objects.add(n.getObject(type)));
        }
    }

    /**
     * @return the objects of the set, in the order they were added
     */
    public Set<E> getObjectSet()
    {
        return objects;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 330 && context.isSubclass("AcDbIdSet"))
        {
            final long handle = ObjectHandle.parseHandleOrZero(value);
            if (handle != 0)
            {
                context.resolveHandle(handle, h -> {
                    final E object = h.getObject(type);
                    if (object != null)
                    {
                        objects.add(object);
                    }
                });
            }
            return true;
        }
        return super.readString(code, value, context);
    }

    /**
     * Writes the object header and the set.
     *
     * @param writer the DXF output
     */
    public void writeTo(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writer.writeInt(90, objects.size());
        for (final E object : objects)
        {
            writer.write(330, object.getObjectHandle());
        }
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeTo(writer);
        writeAll(writer);
    }

    @Override
    public String getDxfName()
    {
        return getTypeName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbIdSet";
    }

    @Override
    protected DbObjectBase cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final DbEntity existing = cloneInto(target);
        return existing != null ? (DbObjectBase) existing : (DbObjectBase) cloneAndCopy(session);
    }

    /**
     * The objects of the set keep their own importance.
     */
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
