/*
 * Holds a pair of line styles for a detail view style, each made of a colour, a line type and a
 * weight, plus a smoothing mode. Both lines use the same group codes, so the readers ask the host
 * style for per-code counters in the read context and route each value by how many of that code
 * have been seen. A file must therefore list the first line's values before the second's, as write
 * does.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

public class DoubleStyleRecord implements ContextBase
{
    /**
     * Owning style that keeps the read counters shared between calls.
     */
    final DetailViewStyle host;

    private EntityColor firstStyle;
    private LineType firstOwner;
    private short firstWeight;
    private SmoothType smoothing;
    private EntityColor secondStyle;
    private LineType secondOwner;
    private short secondWeight;

    DoubleStyleRecord(DetailViewStyle style, Document document)
    {
        this.host = style;
        this.firstStyle = EntityColor.BLACK;
        // Both lines start black with the document's default line type and weight 25; the second
        // line copies the first line's type and weight.
        this.firstOwner = document.getDefaultLineType();
        this.firstWeight = 25;
        this.smoothing = SmoothType.Smooth;
        this.secondStyle = EntityColor.BLACK;
        this.secondOwner = this.firstOwner;
        this.secondWeight = this.firstWeight;
    }

    final void copyFrom(DoubleStyleRecord source, CloneSession session)
    {
        this.firstStyle = source.firstStyle;
        // Line types are shared through the clone session, and each keeps its current value if the
        // copy is not a LineType; the source's line types must be non-null, since their handles
        // are read directly.
        session.cloneWithMode(source.firstOwner.getHandle(), CloneMode.SharedCreate,
                (ref, copy) -> this.firstOwner = EmptyIterators.orDefault(copy.getObject(LineType.class), this.firstOwner));
        this.firstWeight = source.firstWeight;
        this.smoothing = source.smoothing;
        this.secondStyle = source.secondStyle;
        session.cloneWithMode(source.secondOwner.getHandle(), CloneMode.SharedCreate,
                (ref, copy) -> this.secondOwner = EmptyIterators.orDefault(copy.getObject(LineType.class), this.secondOwner));
        this.secondWeight = source.secondWeight;
    }

    public void setFirstStyle(EntityColor firstStyle)
    {
        this.firstStyle = firstStyle;
    }

    public void setFirstOwner(LineType firstOwner)
    {
        this.firstOwner = firstOwner;
    }

    public void setFirstWeight(short firstWeight)
    {
        this.firstWeight = firstWeight;
    }

    public SmoothType getSmoothing()
    {
        return this.smoothing;
    }

    public void setSmoothing(SmoothType smoothing)
    {
        this.smoothing = smoothing;
    }

    public void setSecondStyle(EntityColor secondStyle)
    {
        this.secondStyle = secondStyle;
    }

    public void setSecondOwner(LineType secondOwner)
    {
        this.secondOwner = secondOwner;
    }

    public void setSecondWeight(short secondWeight)
    {
        this.secondWeight = secondWeight;
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext reader)
    {
        return false;
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext reader)
    {
        switch (groupCode)
        {
            case 280:
                // The stored value is the SmoothType index; an index outside the enum keeps the
                // current smoothing.
                this.smoothing = SmoothType.fromValueOrDefault(value, this.smoothing);
                return true;
            case 62:
                final Counter counter62 = host.counterFor(reader, 4, 62);
                // The first 62 begins the first colour and the second begins the second colour;
                // further ones are declined.
                switch (counter62.increment())
                {
                    case 1:
                        this.firstStyle = EntityColor.ofIndexCopy(value);
                        return true;
                    case 2:
                        this.secondStyle = EntityColor.ofIndexCopy(value);
                        return true;
                    default:
                        return false;
                }

            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short groupCode, int value, ReadContext reader)
    {
        final Counter counter90;
        switch (groupCode)
        {
            case 90:
                counter90 = host.counterFor(reader, 4, groupCode);
                // The first 90 is the first weight and the second is the second weight; values are
                // narrowed to short, so anything beyond the short range wraps.
                switch (counter90.increment())
                {
                    case 1:
                        this.firstWeight = (short) value;
                        return true;
                    case 2:
                        this.secondWeight = (short) value;
                        return true;
                    default:
                        return false;
                }

            case 420:
                final Counter counter62 = host.counterFor(reader, 4, 62);
                // 420 reads the counter without advancing it and attaches the true colour to the
                // colour the latest 62 began, keeping its index; when the count is neither 1 nor
                // 2, the value is declined.
                switch (counter62.get())
                {
                    case 1:
                        this.firstStyle = EntityColor.create(
                                this.firstStyle.getColorIndex(), value, 0, null);
                        return true;
                    case 2:
                        this.secondStyle = EntityColor.create(
                                this.secondStyle.getColorIndex(), value, 0, null);
                        return true;
                    default:
                        return false;
                }

            default:
                return false;
        }
    }

    @Override
    public boolean readLong(short groupCode, long value, ReadContext reader)
    {
        return false;
    }

    @Override
    public boolean readString(short groupCode, String value, ReadContext reader)
    {
        switch (groupCode)
        {
            case 340:
                final Counter counter = host.counterFor(reader, 2, groupCode);
                // Counting happens before resolution, so an unresolved first reference still makes
                // the next 340 the second line type.
                counter.increment();
                final ObjectHandle handle = reader.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                if (handle != null)
                {
                    switch (counter.get())
                    {
                        case 1:
                            this.firstOwner = EmptyIterators.orDefault(handle.getObject(LineType.class), this.firstOwner);
                            return true;
                        case 2:
                            this.secondOwner = EmptyIterators.orDefault(handle.getObject(LineType.class), this.secondOwner);
                            return true;
                        // A reference that resolves in a third or later slot is declined.
                        default:
                            return false;
                    }
                }
                // Unresolved references are always claimed, whatever their position.
                return true;
            case 430:
                // A colour name goes to the colour the latest 62 began, keeping its index and
                // true-colour value.
                switch (host.counterFor(reader, 4, 62).get())
                {
                    case 1:
                        this.firstStyle = EntityColor.create(
                                this.firstStyle.getColorIndex(), this.firstStyle.getIndexValue(), 0, value);
                        return true;
                    case 2:
                        this.secondStyle = EntityColor.create(
                                this.secondStyle.getColorIndex(), this.secondStyle.getIndexValue(), 0, value);
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short groupCode, byte[] value, ReadContext reader)
    {
        return false;
    }

    @Override
    public boolean readContents(ReadContext reader)
    {
        return true;
    }

    @Override
    public void write(DxfWriter writer)
    {
        // Each line is written as reference, weight and colour, first line before second, matching
        // how the readers count; smoothing goes last as its ordinal.
        writer.writeReference(340, this.firstOwner);
        writer.writeInt(90, this.firstWeight);
        writer.writeColor(62, 420, 430, firstStyle);
        writer.writeReference(340, this.secondOwner);
        writer.writeInt(90, this.secondWeight);
        writer.writeColor(62, 420, 430, secondStyle);
        writer.writeShort(280, smoothing.ordinal());
    }
}
