package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import unnamed.ByteArrayTag;
import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * The value of a field or of one of its properties. Its groups are kept as read, up to and
 * including the closing {@code 304 ACVALUE_END}, and written back unchanged.
 */
public class FieldValue implements ContextAware
{
    private final List<Tag> groups = new ArrayList<>();

    /**
     * An empty value.
     */
    public FieldValue()
    {
    }

    /**
     * A value keeps its groups as read; it takes nothing from the part it is opened in.
     */
    @Override
    public void attachTo(final ReadContext context, final ContextAware parent)
    {
    }

    /**
     * @param session the clone session
     * @return a copy of this value
     */
    public FieldValue copyFor(final CloneSession session)
    {
        final FieldValue copy = new FieldValue();
        copy.groups.addAll(groups);
        return copy;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx)
    {
        return groups.add(new FloatTag(code, value));
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx)
    {
        return groups.add(new Int16Group(code, value));
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext ctx)
    {
        return groups.add(new Int32Group(code, value));
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext ctx)
    {
        return groups.add(new Int64Group(code, value));
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx)
    {
        return groups.add(new StringTag(code, value));
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext ctx)
    {
        return groups.add(new ByteArrayTag(code, value));
    }

    @Override
    public void write(final DxfWriter writer)
    {
        for (final Tag group : groups)
        {
            writer.writeTag(group);
        }
    }
}
