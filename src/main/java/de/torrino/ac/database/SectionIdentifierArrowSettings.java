/*
 * Holds the identifier and arrow settings of a SectionViewStyle: a text style, two colors, two
 * arrow blocks, sizes, the identifier characters and arrow placement. Reading counts repeated
 * codes under owner key 1, so the count decides the field. The 40s go to scale, arrow size, gap
 * length and offset. The 340s go to the text style and the two arrows, the 62s to the two colors,
 * and the 90s to position and direction. write emits them in that order, and 420 and 430 refine
 * the color the latest 62 opened.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.UnitSystem;
import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.CharSeq;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

public class SectionIdentifierArrowSettings implements ContextBase {

    private TextStyle pattern;
    private EntityColor lineType;
    private double scale;
    private CharSeq dashes;
    /**
     * firstArrow and secondArrow start out null, because the constructor sets no default block.
     */
    private BlockTableRecord firstArrow;
    private BlockTableRecord secondArrow;

    private EntityColor secondLineType;
    private double arrowSize;
    private double gapLength;

    private DirectionArrowPosition arrowPosition;
    private double offset;
    private CuttingPlaneDirection arrowDirection;

    final SectionViewStyle owner;

    SectionIdentifierArrowSettings(final SectionViewStyle owner, Document doc) {
        this.owner = owner;
        // Any measurement other than Imperial counts as metric. Arrow size and gap follow scale,
        // so metric gives 5, 5 and 10 and imperial gives 0.24, 0.24 and 0.48.
        final boolean isMetric = doc.getHeader().getMeasurement() != UnitSystem.Imperial;

        this.pattern = doc.getStandardTextStyle();
        this.lineType = EntityColor.BLACK;
        this.scale = isMetric ? 5d : 0.24;
        this.dashes = SectionViewStyle.allowedChars;
        this.secondLineType = EntityColor.BLACK;
        this.arrowSize = this.scale;
        this.gapLength = 2 * this.scale;
        // Metric defaults use EndOfCuttingPlane, TowardsCuttingPlane and offset 2.5; imperial ones
        // use StartDirectionArrow, AwayFromCuttingPlane and offset 0.18.
        this.arrowPosition = isMetric ? DirectionArrowPosition.EndOfCuttingPlane : DirectionArrowPosition.StartDirectionArrow;
        this.offset = isMetric ? 2.5d : 0.18;
        this.arrowDirection = isMetric ? CuttingPlaneDirection.TowardsCuttingPlane : CuttingPlaneDirection.AwayFromCuttingPlane;
    }

    /**
     * The text style is remapped through the clone session with the current one as fallback. Each
     * arrow is remapped only if the source has one, so when the source's arrow is null this arrow
     * is left as it was.
     */
    final void copyFrom(final SectionIdentifierArrowSettings from, CloneSession context) {
        context.cloneWithMode(from.pattern.getHandle(), CloneMode.SharedCreate, (id, of) ->
                this.pattern = EmptyIterators.orDefault(of.getObject(TextStyle.class), this.pattern));
        this.lineType = from.lineType;
        this.scale = from.scale;
        this.dashes = from.dashes;
        if (from.firstArrow != null) {
            context.cloneWithMode(from.firstArrow.getHandle(), CloneMode.SharedCreate, (id, of) ->
                    this.firstArrow = of.getObject(BlockTableRecord.class));
        }
        if (from.secondArrow != null) {
            context.cloneWithMode(from.secondArrow.getHandle(), CloneMode.SharedCreate, (id, of) ->
                    this.secondArrow = of.getObject(BlockTableRecord.class));
        }
        this.secondLineType = from.secondLineType;
        this.arrowSize = from.arrowSize;
        this.gapLength = from.gapLength;
        this.arrowPosition = from.arrowPosition;
        this.offset = from.offset;
        this.arrowDirection = from.arrowDirection;
    }

    // ----------------------------------------------------------------------
    public void setPattern(TextStyle pattern) {
        // Passes the text style to the owner's same-document check before storing it; the arrow
        // setters do the same.
        owner.checkSameDocumentAs((DbEntity<?>) pattern);
        this.pattern = pattern;
    }

    public void setLineType(EntityColor lineType) {
        this.lineType = lineType;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setDashes(final CharSeq src) {
        // Stores the immutable form of src returned by toImmutable.
        this.dashes = src.toImmutable();
    }

    public void setFirstArrow(BlockTableRecord firstArrow) {
        owner.checkSameDocumentAs((DbEntity<?>) firstArrow);
        this.firstArrow = firstArrow;
    }

    public void setSecondArrow(BlockTableRecord secondArrow) {
        owner.checkSameDocumentAs((DbEntity<?>) secondArrow);
        this.secondArrow = secondArrow;
    }

    public void setSecondLineType(EntityColor secondLineType) {
        this.secondLineType = secondLineType;
    }

    public void setArrowSize(double arrowSize) {
        this.arrowSize = arrowSize;
    }

    public void setGapLength(double gapLength) {
        this.gapLength = gapLength;
    }

    public DirectionArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(DirectionArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public CuttingPlaneDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(CuttingPlaneDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    // ----------------------------------------------------------------------
    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext ctx) {
        // Four 40s come in write order: scale, arrow size, gap length, offset; a fifth is refused.
        if (groupCode == 40) {
            final Counter counter = owner.getCounter(ctx, 1, groupCode);
            switch (counter.increment()) {
                case 1:
                    this.scale = value;
                    return true;

                case 2:
                    this.arrowSize = value;
                    return true;

                case 3:
                    this.gapLength = value;
                    return true;

                case 4:
                    this.offset = value;
                    return true;
            }
        }

        return false;
    }
    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext ctx) {
        if (groupCode == 62) {
            // The first 62 is lineType and the second secondLineType, as write emits them.
            final Counter counter = owner.getCounter(ctx, 1, groupCode);
            switch (counter.increment()) {
                case 1:
                    this.lineType = EntityColor.ofIndexCopy(value);
                    return true;

                case 2:
                    this.secondLineType = EntityColor.ofIndexCopy(value);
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
                // 420 reads the 62 counter without advancing it, so the true-color value lands on
                // the color the latest 62 opened. Each branch returns, so case 90 is never reached
                // from here.
                final Counter counter = owner.getCounter(ctx, 1, (short) 62);
                switch (counter.get()) {
                    case 1:
                        this.lineType = EntityColor.create(this.lineType.getColorIndex(), value, 0, null);
                        return true;

                    case 2:
                        this.secondLineType = EntityColor.create(this.secondLineType.getColorIndex(), value, 0, null);
                        return true;

                    default:
                        // Too many 62s!
                        return false;
                }

            }

            case 90: {
                final Counter counter = owner.getCounter(ctx, 1, groupCode);
                switch (counter.increment()) {
                    case 1:
                        // The code is the ordinal written by write, and fromCode keeps the current
                        // position as its default.
                        this.arrowPosition = DirectionArrowPosition.fromCode(value, this.arrowPosition);
                        return true;

                    case 2:
                        // The second 90 is the cutting plane direction, also stored as its
                        // ordinal.
                        this.arrowDirection = CuttingPlaneDirection.fromCode(value, this.arrowDirection);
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
        // No long or byte codes belong to this part, so these return false.
        return false;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext ctx) {
        switch (groupCode) {
            case 300:
                // Identifiers are stored as one comma-separated string. Splitting on a comma plus
                // any whitespace and joining with nothing undoes the join in write, so "A, B, C"
                // reads back as ABC.
                this.dashes = CharSeq.of(EmptyIterators.join("", value.split(",\\s*")));
                return true;

            case 340: {
                // The count advances before resolving, so an unresolved reference still takes its
                // position: first the text style, then the first and the second arrow block.
                final Counter counter = owner.getCounter(ctx, 1, groupCode);
                counter.increment();
                final ObjectHandle handle = ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                if (handle != null) {
                    switch (counter.get()) {
                        case 1:
                            this.pattern = EmptyIterators.orDefault(handle.getObject(TextStyle.class), this.pattern);
                            return true;

                        case 2:
                            // Unlike the text style, an arrow takes the resolved object directly,
                            // with no fallback to its current value.
                            this.firstArrow = handle.getObject(BlockTableRecord.class);
                            return true;

                        case 3:
                            this.secondArrow = handle.getObject(BlockTableRecord.class);
                            return true;

                        default:
                            // Too many 340s!
                            return false;
                    }
                }
                // An unresolved handle is accepted only while it is one of the three expected
                // references.
                return counter.get() <= 3;
            }

            case 430: {
                // 430 names the color the latest 62 opened and keeps its index and true-color
                // value.
                final Counter counter = owner.getCounter(ctx, 1, (short) 62);
                switch (counter.get()) {
                    case 1:
                        this.lineType = EntityColor.create(this.lineType.getColorIndex(), this.lineType.getIndexValue(), 0, value);
                        return true;

                    case 2:
                        this.secondLineType = EntityColor.create(this.secondLineType.getColorIndex(), this.secondLineType.getIndexValue(), 0, value);
                        return true;

                    default:
                        // Too many 62s/430s!
                        break;
                }
            }
            break;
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
        // Per code the order must match reading. For 340 it is style, first arrow, second arrow;
        // for 62 lineType then secondLineType. For 40 it is scale, arrow size, gap, offset; for 90
        // position then direction.
        writer.writeReference(340, pattern);
        writer.writeColor(62, 420, 430, lineType);
        writer.writeDouble(40, scale);

        writer.writeReference(340, firstArrow);
        writer.writeReference(340, secondArrow);

        writer.writeColor(62, 420, 430, secondLineType);
        writer.writeDouble(40, arrowSize);

        // Each identifier character becomes its own entry, joined with ", " for code 300.
        writer.writeString(300, EmptyIterators.join(", ", dashes.map(Character::toString)));
        writer.writeDouble(40, gapLength);
        // ordinal() ties the stored value to the declaration order of the enum.
        writer.writeInt(90, arrowPosition.ordinal());
        writer.writeDouble(40, offset);
        writer.writeInt(90, arrowDirection.ordinal());
    }
}
