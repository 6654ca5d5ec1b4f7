/*
 * Holds a group of settings of a detail view style: a text style, two colours with scales, a
 * block, a string, a height and a placement flag set, all seeded in the constructor. Several
 * settings share one group code, so the DXF readers rely on counters that the host style keeps in
 * the read context. The number of 340, 62 and 40 codes seen so far decides which field a value
 * belongs to, so reading only works when values arrive in the order write emits them.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.UnitSystem;
import de.torrino.util.FlagSet;

import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

public class DimensionOverrides implements ContextBase
{
    /**
     * Owning style; it supplies the read counters and the same-document checks used in the
     * setters.
     */
    final DetailViewStyle host;

    private TextStyle parent;
    private EntityColor style;
    private double scale;
    private BlockTableRecord leader;
    private EntityColor secondStyle;
    private double secondScale;
    private String text;
    private double height;
    private FlagSet<TextPlacement> placement;

    DimensionOverrides(DetailViewStyle host, Document document)
    {
        this.host = host;
        // Any unit system other than Imperial counts as metric and gives scale 5.0 rather than
        // 0.24; the second scale starts equal to the first.
        final boolean isMetric = document.getHeader().getMeasurement() != UnitSystem.Imperial;
        this.parent = document.getStandardTextStyle();
        this.style = EntityColor.BLACK;
        this.scale = isMetric ? 5.0 : 0.24;
        this.leader = null;
        this.secondStyle = EntityColor.BLACK;
        this.secondScale = this.scale;
        this.text = "";
        this.height = 0.0;
        this.placement = TextPlacement.onBoundaryWithLeader;
    }

    final void copyFrom(DimensionOverrides source, CloneSession session)
    {
        // The text style is shared through the clone session rather than duplicated; if the copy
        // yields no TextStyle, the current parent is kept.
        session.cloneWithMode(source.parent.getHandle(), CloneMode.SharedCreate,
                (ref, copy) -> this.parent = EmptyIterators.orDefault(copy.getObject(TextStyle.class), this.parent));
        this.style = source.style;
        this.scale = source.scale;
        // No leader in the source means no clone request, so the current leader stays.
        if (source.leader != null)
        {
            session.cloneWithMode(source.leader.getHandle(), CloneMode.SharedCreate,
                    (ref, copy) -> this.leader = copy.getObject(BlockTableRecord.class));
        }
        this.secondStyle = source.secondStyle;
        this.secondScale = source.secondScale;
        this.text = source.text;
        this.height = source.height;
        this.placement = source.placement;
    }

    public void setParent(TextStyle parent)
    {
        host.checkSameDocumentAs(parent);
        this.parent = parent;
    }

    public void setStyle(EntityColor style)
    {
        this.style = style;
    }

    public void setScale(double scale)
    {
        this.scale = scale;
    }

    public void setLeader(BlockTableRecord leader)
    {
        host.checkSameDocumentAs(leader);
        this.leader = leader;
    }

    public void setSecondStyle(EntityColor secondStyle)
    {
        this.secondStyle = secondStyle;
    }

    public void setSecondScale(double secondScale)
    {
        this.secondScale = secondScale;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }

    public void setPlacement(FlagSet<TextPlacement> placement)
    {
        this.placement = placement;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext reader)
    {
        if (code == 40)
        {
            // Each 40 advances the counter: the first is the scale, the second the second scale
            // and the third the height, while a fourth or later one is declined.
            final Counter counter40 = host.counterFor(reader, 1, code);
            switch (counter40.increment())
            {
                case 1:
                    this.scale = value;
                    return true;
                case 2:
                    this.secondScale = value;
                    return true;
                case 3:
                    this.height = value;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext reader)
    {
        switch (code)
        {
            case 280:
                // Values 0 to 3 map to the shared constant flag sets in TextPlacement; any other
                // value becomes a mask.
                this.placement = TextPlacement.fromIndex(value);
                return true;
            case 62:
                final Counter counter = host.counterFor(reader, 1, code);
                // The first 62 starts the first colour and the second starts secondStyle; later
                // ones are declined.
                switch (counter.increment())
                {
                    case 1:
                        this.style = EntityColor.ofIndexCopy(value);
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
    public boolean readInt(short code, int value, ReadContext reader)
    {
        if (code == 420)
        {
            final Counter counter62 = host.counterFor(reader, 1, 62);
            // 420 reads the counter without advancing it, so a true-colour value attaches to
            // whichever colour the latest 62 began and keeps its index; for example, the sequence
            // 62, 420, 62, 420 fills style and then secondStyle.
            switch (counter62.get())
            {
                case 1:
                    this.style = EntityColor.create(this.style.getColorIndex(), value, 0, null);
                    return true;
                case 2:
                    this.secondStyle = EntityColor.create(this.secondStyle.getColorIndex(), value, 0, null);
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext reader)
    {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext reader)
    {
        switch (code)
        {
            case 300:
                this.text = value;
                return true;
            case 340:
                final Counter counter340 = host.counterFor(reader, 1, code);
                // The counter advances before the handle is resolved, so an unresolvable reference
                // still takes its slot: the first 340 is always the text style and the second the
                // leader.
                counter340.increment();
                final ObjectHandle handle = reader.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                if (handle != null)
                {
                    switch (counter340.get())
                    {
                        case 1:
                            this.parent = EmptyIterators.orDefault(handle.getObject(TextStyle.class), this.parent);
                            return true;
                        case 2:
                            this.leader = handle.getObject(BlockTableRecord.class);
                            return true;
                        default:
                            return false;
                    }
                }
                // An unresolved handle is still claimed while it is the first or second 340, and
                // declined from the third on.
                return counter340.get() < 3;
            case 430:
                // Like 420, a colour name joins the colour the latest 62 started, keeping that
                // colour's index and value.
                switch (host.counterFor(reader, 1, 62).get())
                {
                    case 1:
                        this.style = EntityColor.create(
                                this.style.getColorIndex(), this.style.getIndexValue(), 0, value);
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
    public boolean readBytes(short code, byte[] value, ReadContext reader)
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
        // The emit order is the order the reader counters expect: text style before leader, first
        // colour and scale before the second ones, then text, height and placement.
        writer.writeReference(340, parent);
        writer.writeColor(62, 420, 430, style);
        writer.writeDouble(40, scale);
        writer.writeReference(340, leader);
        writer.writeColor(62, 420, 430, secondStyle);
        writer.writeDouble(40, secondScale);
        writer.writeString(300, text);
        writer.writeDouble(40, height);
        writer.writeFlags(280, placement);
    }
}
