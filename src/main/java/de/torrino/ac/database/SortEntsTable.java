package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The draw order of the entities of a block: each entity listed is drawn at the position of its sort
 * handle instead of its own handle.
 */
public class SortEntsTable extends DbObjectBase<SortEntsTable>
{
    /**
     * The sort handle of each entity, in the order read.
     */
    private final Map<ObjectHandle, Long> entries = new LinkedHashMap<>();

    /**
     * The entity handle of group 331, waiting for its sort handle in group 5.
     */
    private long pendingEntity;

    /**
     * The block whose entities are ordered.
     */
    private BlockTableRecord block;

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public SortEntsTable(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final SortEntsTable other = (SortEntsTable) source;
        this.block = cloneWithMode(other.block, session, CloneMode.SharedCreate, b -> this.block = b);
        for (final Map.Entry<ObjectHandle, Long> entry : other.entries.entrySet())
        {
            final long sortHandle = entry.getValue();
            session.cloneWithMode(entry.getKey(), CloneMode.DontCreate, (c, n) -> this.entries.put(n, sortHandle));
        }
    }

    /**
     * @return the sort handle of each entity, by entity
     */
    public Map<ObjectHandle, Long> getEntries()
    {
        return entries;
    }

    /**
     * @param block the block whose entities are ordered
     */
    public void setBlock(final BlockTableRecord block)
    {
        this.block = block;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (context.isSubclass("AcDbSortentsTable"))
        {
            switch (code)
            {
            case 331:
                pendingEntity = ObjectHandle.parseHandleOrZero(value);
                return true;
            case 5:
                final long sortHandle = ObjectHandle.parseHandleOrZero(value);
                if (pendingEntity != 0)
                {
                    context.resolveHandle(pendingEntity, h -> entries.put(h, sortHandle));
                    pendingEntity = 0;
                }
                return true;
            default:
                break;
            }
        }
        return super.readString(code, value, context);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        for (final Map.Entry<ObjectHandle, Long> entry : entries.entrySet())
        {
            writer.write(331, entry.getKey());
            writer.write(5, ObjectHandle.toHexString(entry.getValue()));
        }
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected SortEntsTable createEmpty(final Document doc)
    {
        return new SortEntsTable(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public SortEntsTable cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected SortEntsTable cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final SortEntsTable existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "SORTENTSTABLE";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbSortentsTable";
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
