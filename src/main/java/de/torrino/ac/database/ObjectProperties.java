/*
 * Holds the line, color and scale settings of a SectionViewStyle and maps them to DXF group codes,
 * counting repeats under owner key 2. Values come in two groups, each made of a 340 line type
 * reference, a 90 and a 62 color. The first group fills the "second" fields. Three 40s follow for
 * base scale, offset and scale. write emits exactly this order, which reading depends on, and 420
 * and 430 refine the color opened by the latest 62.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.UnitSystem;
import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;
import unnamed.DxfWriter;

public class ObjectProperties implements ContextBase {

    // code 340
    private LineType lineTypeRef;

    private EntityColor lineType;
    private short gap;

    // code 40
    private double scale;
    private double offset;
    private double baseScale;

    // codes 62, 420
    private EntityColor secondLineType;

    private LineType secondLineTypeRef;

    private short arrowSize;

    // ----------------------------------------------------------------------
    ObjectProperties(SectionViewStyle owner, Document doc) {
        this.owner = owner;

        // Any measurement other than Imperial counts as metric. That choice picks scale 5 versus
        // 0.24, offset 2.5 versus 0 and arrow size 20 versus 25, while both line types start as
        // Continuous and black.
        final boolean isMetric = doc.getHeader().getMeasurement() != UnitSystem.Imperial;

        lineType = EntityColor.BLACK;
        lineTypeRef = doc.findLineType("Continuous");
        gap = 50;

        scale = isMetric ? 5d : 0.24;
        offset = isMetric ? 2.5 : 0d;
        // baseScale starts equal to scale, so it is 5 for metric and 0.24 for imperial.
        baseScale = scale;

        // The second values start with the same color and line type reference as the first ones.
        secondLineType = lineType;
        secondLineTypeRef = lineTypeRef;
        arrowSize = isMetric ? (short) 20 : (short) 25;
    }

    final SectionViewStyle owner;
    /**
     * Copies every value from the source. Each line type reference is remapped through the clone
     * session in SharedCreate mode, with the current reference as the orDefault fallback. Both
     * references of the source must be non-null, because their handles are read directly.
     */
    final void copyFrom(ObjectProperties from, final CloneSession context) {
        this.lineType = from.lineType;
        context.cloneWithMode(from.lineTypeRef.getHandle(), CloneMode.SharedCreate, (id, of) ->
                this.lineTypeRef = EmptyIterators.orDefault(of.getObject(LineType.class), this.lineTypeRef));
        this.gap = from.gap;
        this.scale = from.scale;
        this.offset = from.offset;
        this.baseScale = from.baseScale;
        this.secondLineType = from.secondLineType;
        context.cloneWithMode(from.secondLineTypeRef.getHandle(), CloneMode.SharedCreate, (id, of) ->
                this.secondLineTypeRef = EmptyIterators.orDefault(of.getObject(LineType.class), this.secondLineTypeRef));
        this.arrowSize = from.arrowSize;
    }

    // ----------------------------------------------------------------------
    public void setLineType(final EntityColor lineType) {
        this.lineType = lineType;
    }

    public void setLineTypeRef(final LineType lineTypeRef) {
        // Passes the line type to the owner's same-document check before storing it.
        owner.checkSameDocumentAs((DbEntity<?>) lineTypeRef);
        this.lineTypeRef = lineTypeRef;
    }

    public void setGap(final short gap) {
        this.gap = gap;
    }

    public void setScale(final double scale) {
        this.scale = scale;
    }

    public void setOffset(final double offset) {
        this.offset = offset;
    }

    public void setBaseScale(final double baseScale) {
        this.baseScale = baseScale;
    }

    public void setSecondLineType(final EntityColor secondLineType) {
        this.secondLineType = secondLineType;
    }

    public void setSecondLineTypeRef(final LineType secondLineTypeRef) {
        owner.checkSameDocumentAs((DbEntity<?>) secondLineTypeRef);
        this.secondLineTypeRef = secondLineTypeRef;
    }

    public void setArrowSize(final short arrowSize) {
        this.arrowSize = arrowSize;
    }

    // ----------------------------------------------------------------------
    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext ctx) {
        if (groupCode == 40) {
            // Three 40s are expected, in write order: base scale, offset, then scale; a fourth is
            // refused.
            final Counter counter = owner.getCounter(ctx, 2, groupCode);
            switch (counter.increment()) {
                case 1:
                    this.baseScale = value;
                    return true;

                case 2:
                    this.offset = value;
                    return true;

                case 3:
                    this.scale = value;
                    return true;
            }
        }

        return false;
    }
    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext ctx) {
        if (groupCode == 62) {
            // The first 62 belongs to the first group written, so it sets secondLineType and the
            // second 62 sets lineType.
            final Counter counter = owner.getCounter(ctx, 2, groupCode);
            switch (counter.increment()) {
                case 1:
                    this.secondLineType = EntityColor.ofIndexCopy(value);
                    return true;

                case 2:
                    this.lineType = EntityColor.ofIndexCopy(value);
                    return true;

                default:
                    // Too many 62s!
                    break;
            }

        }

        return false;
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext ctx) {
        switch (groupCode) {
            case 420: {
                // 420 reads the 62 counter without advancing it, so the true-color value goes to
                // the color the latest 62 set and keeps its index. Every branch returns, so
                // control never runs on into case 90.
                final Counter counter = owner.getCounter(ctx, 2, (short) 62);
                switch (counter.get()) {
                    case 1:
                        this.secondLineType = EntityColor.create(this.secondLineType.getColorIndex(), value, 0, null);
                        return true;

                    case 2:
                        this.lineType = EntityColor.create(this.lineType.getColorIndex(), value, 0, null);
                        return true;

                    default:
                        // Too many 62s!
                        return false;
                }

            }

            case 90: {
                // The first 90 is arrowSize and the second is gap. The cast keeps only the low 16
                // bits, so 70000 would be stored as 4464.
                final Counter counter = owner.getCounter(ctx, 2, groupCode);
                switch (counter.increment()) {
                    case 1:
                        this.arrowSize = (short) value;
                        return true;

                    case 2:
                        this.gap = (short) value;
                        return true;

                    default:
                        // Too many 90s!
                        return false;
                }

            }
        }

        return false;
    }

    @Override
    public boolean readLong(final short groupCode, final long value, final ReadContext ctx) {
        // Nothing here is stored as a long or a byte array, so these are refused.
        return false;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext ctx) {
        switch (groupCode) {
            case 340: {
                // The count advances before the handle is resolved, so an unresolvable reference
                // still uses up its position and the next 340 maps to the right field.
                final Counter counter = owner.getCounter(ctx, 2, groupCode);
                counter.increment();
                final ObjectHandle handle = ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                if (handle != null) {
                    switch (counter.get()) {
                        case 1:
                            // The present reference is the orDefault fallback for the resolved
                            // object.
                            this.secondLineTypeRef = EmptyIterators.orDefault(handle.getObject(LineType.class), this.secondLineTypeRef);
                            return true;

                        case 2:
                            this.lineTypeRef = EmptyIterators.orDefault(handle.getObject(LineType.class), this.lineTypeRef);
                            return true;

                        default:
                            // Too many 340s!
                            return false;
                    }
                }
                // A handle that does not resolve is still accepted at any count and leaves the
                // reference unchanged.
                return true;
            }

            case 430: {
                // 430 names the color the latest 62 opened and keeps its index and true-color
                // value.
                final Counter counter = owner.getCounter(ctx, 2, (short) 62);
                switch (counter.get()) {
                    case 1:
                        this.secondLineType = EntityColor.create(this.secondLineType.getColorIndex(), this.secondLineType.getIndexValue(), 0, value);
                        return true;

                    case 2:
                        this.lineType = EntityColor.create(this.lineType.getColorIndex(), this.lineType.getIndexValue(), 0, value);
                        return true;

                    default:
                        // Too many 62s/430s!
                        break;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean readBytes(final short groupCode, final byte[] value, final ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readContents(final ReadContext ctx) {
        return true;
    }

    @Override
    public void write(final DxfWriter writer) {
        // Groups appear as 340, 90 and 62 twice, second fields first, then the three 40s; the
        // readers above assign by count in exactly this order.
        writer.writeReference(340, secondLineTypeRef);
        writer.writeInt(90, arrowSize);
        writer.writeColor(62, 420, 430, secondLineType);

        writer.writeReference(340, lineTypeRef);
        writer.writeInt(90, gap);
        writer.writeColor(62, 420, 430, lineType);

        writer.writeDouble(40, baseScale);
        writer.writeDouble(40, offset);
        writer.writeDouble(40, scale);
    }

}
