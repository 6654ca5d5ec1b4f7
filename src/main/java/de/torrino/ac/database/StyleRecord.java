/*
 * Single line style of a detail view style, made of a colour, a line type and a weight, defaulting
 * to black, the document's default line type and weight 25. Unlike the paired record, it reads
 * without counters, so every occurrence of a code overwrites the same field and the last one wins.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

public class StyleRecord implements ContextBase
{
    final DetailViewStyle host;

    private EntityColor style;
    private LineType owner;
    private short weight;

    StyleRecord(DetailViewStyle host, Document document)
    {
        this.host = host;
        this.style = EntityColor.BLACK;
        this.owner = document.getDefaultLineType();
        this.weight = 25;
    }

    final void copyFrom(StyleRecord source, CloneSession session)
    {
        this.style = source.style;
        // The line type is shared through the clone session, keeping the current one if the copy
        // is not a LineType.
        session.cloneWithMode(source.owner.getHandle(), CloneMode.SharedCreate,
                (ref, copy) -> this.owner = EmptyIterators.orDefault(copy.getObject(LineType.class), this.owner));
        this.weight = source.weight;
    }

    public void setStyle(EntityColor style)
    {
        this.style = style;
    }

    public void setOwner(LineType owner)
    {
        // Checked against the host style's document before being stored.
        host.checkSameDocumentAs(owner);
        this.owner = owner;
    }

    public void setWeight(short weight)
    {
        this.weight = weight;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context)
    {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context)
    {
        if (code == 62)
        {
            this.style = EntityColor.ofIndexCopy(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context)
    {
        switch (code)
        {
            case 90:
                // Narrowed to short, so values outside the short range wrap.
                this.weight = (short) value;
                return true;
            case 420:
                // A true colour keeps the index set by an earlier 62, so 62 should come before
                // 420, as write emits them.
                this.style = EntityColor.create(this.style.getColorIndex(), value, 0, null);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context)
    {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context)
    {
        switch (code)
        {
            case 340:
                final ObjectHandle ref = context.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                // An unresolvable handle is still claimed and leaves the line type unchanged.
                if (ref != null)
                {
                    this.owner = EmptyIterators.orDefault(ref.getObject(LineType.class), this.owner);
                    return true;
                }
                return true;
            case 430:
                // A colour name keeps the current index and true-colour value.
                this.style = EntityColor.create(this.style.getColorIndex(), this.style.getIndexValue(), 0, value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context)
    {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context)
    {
        return true;
    }

    @Override
    public void write(DxfWriter writer)
    {
        // Emits reference, weight and colour in the same shape as each line of the paired record.
        writer.writeReference(340, owner);
        writer.writeInt(90, weight);
        writer.writeColor(62, 420, 430, style);
    }
}
