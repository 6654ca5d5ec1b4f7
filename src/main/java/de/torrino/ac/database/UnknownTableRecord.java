package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.ByteArrayTag;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * An entry of a table this library does not know. It keeps the groups of its own subclass as
 * they were read, so that they are written back unchanged.
 */
public class UnknownTableRecord extends Table<UnknownTableRecord>
{
    private final String tableName;

    /**
     * The subclass marker of the entry, the first one after the generic table record marker.
     */
    private String subclassMarker;

    private final List<Tag> groups = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param tableName the name of the table the entry belongs to
     * @param doc       the owning document
     */
    public UnknownTableRecord(final String tableName, final Document doc)
    {
        super(doc);
        this.tableName = tableName;
    }

    /**
     * @return the name of the table the entry belongs to
     */
    public String getTableName()
    {
        return tableName;
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final UnknownTableRecord other = (UnknownTableRecord) source;
        this.subclassMarker = other.subclassMarker;
        this.groups.clear();
        this.groups.addAll(other.groups);
    }

    /**
     * Is the group one of the entry's own subclass, which only this entry knows?
     */
    private boolean isOwnGroup(final short code, final ReadContext context)
    {
        return code != 100 && code < 1000 && subclassMarker != null && context.isSubclass(subclassMarker);
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        return super.readDouble(code, value, context) || isOwnGroup(code, context) && groups.add(new FloatTag(code, value));
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        return super.readShort(code, value, context) || isOwnGroup(code, context) && groups.add(new Int16Group(code, value));
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context)
    {
        return super.readInt(code, value, context) || isOwnGroup(code, context) && groups.add(new Int32Group(code, value));
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext context)
    {
        return super.readLong(code, value, context) || isOwnGroup(code, context) && groups.add(new Int64Group(code, value));
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 100 && subclassMarker == null && !"AcDbSymbolTableRecord".equals(value))
        {
            subclassMarker = value;
        }
        return super.readString(code, value, context) || isOwnGroup(code, context) && groups.add(new StringTag(code, value));
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext context)
    {
        return super.readBytes(code, value, context) || isOwnGroup(code, context) && groups.add(new ByteArrayTag(code, value));
    }

    @Override
    protected UnknownTableRecord createEmpty(final Document doc)
    {
        return new UnknownTableRecord(tableName, doc);
    }

    /**
     * Entries of unknown tables are never shared between documents.
     */
    @Override
    public UnknownTableRecord cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected UnknownTableRecord cloneIntoDatabase(final CloneSession session, final Document target)
    {
        return cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return tableName;
    }

    @Override
    public String getTypeName()
    {
        return tableName;
    }

    @Override
    public String getSubclassMarker()
    {
        return subclassMarker;
    }

    /**
     * The entry is kept in the versions it was read from and later ones.
     */
    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return true;
    }

    /**
     * No visitor knows the entry.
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
     * Nothing depends on the entry of an unknown table.
     */
    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    /**
     * The entry holds a name and groups of unknown meaning.
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.of(PrivacyLeakFlags.Name, PrivacyLeakFlags.UserData);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeHeader(writer);
        for (final Tag group : groups)
        {
            writer.writeTag(group);
        }
        writeAll(writer);
    }
}
