/*
 * Holds the hatch settings of a SectionViewStyle and moves them to and from DXF group codes.
 * Reading relies on per-code counters kept by the owner under key 4. The running count of a
 * repeated code (62, 90, 290, 40) decides which field a value lands in. Codes 420 and 430 refine
 * whichever color the latest 62 started. write emits the fields in the order the counters expect,
 * so the read and write sequences must change together.
 */
package de.torrino.ac.database;

import de.torrino.geom.Angle;
import unnamed.ContextBase;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.ModifiableList;
import unnamed.PersistentList;
import unnamed.ReadContext;

public class HatchPattern implements ContextBase {

    // codes 62, 420
    private EntityColor secondLineType;

    // code 300
    private String patternName;

    // code 40
    private double scale;

    // code 90
    private int hatchStyle;

    // code 90: number of angles, followed by one code 40 per angle
    private ModifiableList<Angle> angles;

    // codes 62, 420
    private EntityColor lineType;

    // code 290
    private boolean doubleHatch;

    // code 290
    private boolean associative;

    private int hatchMode;

    final SectionViewStyle owner;

    /**
     * Defaults are pattern ANSI31, scale 1, style 0 and six angles; a read replaces the angles
     * only once the second code 90 arrives.
     */
    HatchPattern(SectionViewStyle owner) {
        this.owner = owner;
        this.patternName = "ANSI31";
        this.lineType = EntityColor.BLACK;
        this.secondLineType = EntityColor.FOREGROUND;
        this.scale = 1d;
        this.hatchStyle = 0;
        this.angles = ModifiableList.of(
                Angle.ZERO_DEGREES,
                Angle.QUARTER_TURN_DEGREES,
                Angle.ofDegrees(15),
                Angle.ofDegrees(75),
                Angle.ofDegrees(345),
                Angle.ofDegrees(105));
    }

    /**
     * Copies every value field from the other pattern and leaves owner as it is.
     */
    void copyFrom(final HatchPattern from) {
        this.patternName = from.patternName;
        this.lineType = from.lineType;
        this.secondLineType = from.secondLineType;
        this.scale = from.scale;
        this.hatchStyle = from.hatchStyle;
        this.doubleHatch = from.doubleHatch;
        this.associative = from.associative;
        this.hatchMode = from.hatchMode;
        this.angles = ModifiableList.cast(from.angles);
    }

    // ----------------------------------------------------------------------
    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public void setLineType(EntityColor lineType) {
        this.lineType = lineType;
    }

    public void setSecondLineType(EntityColor secondLineType) {
        this.secondLineType = secondLineType;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setHatchStyle(int hatchStyle) {
        this.hatchStyle = hatchStyle;
    }

    public void setDoubleHatch(boolean doubleHatch) {
        this.doubleHatch = doubleHatch;
    }

    public void setAssociative(boolean associative) {
        this.associative = associative;
    }

    public void setAngles(PersistentList<Angle> angles) {
        this.angles = ModifiableList.cast(angles);
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext ctx) {
        // The first code 40 is the scale and each later one appends an angle given in radians,
        // matching write, which puts the scale before the angle count and the angles. Example:
        // scale 1 with angles 0 and 1.5708 is written as 40:1, then 90:2, then 40:0 and 40:1.5708.
        // On reading, count 1 sets the scale, and counts 2 and 3 append the two angles to the list
        // that the second 90 has cleared.
        if (groupCode == 40) {
            final Counter counter = owner.getCounter(ctx, 4, (short) 40);
            switch (counter.increment()) {
                case 1:
                    this.scale = value;
                    return true;

                default:
                    this.angles = this.angles.append(Angle.ofRadians(value));
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext ctx) {
        switch (groupCode) {
            case 290: {
                // Two 290 flags are expected in write order, doubleHatch first and associative
                // second; any nonzero value means true, and a third 290 is left unconsumed.
                final Counter counter = owner.getCounter(ctx, 4, groupCode);
                switch (counter.increment()) {
                    case 1:
                        this.doubleHatch = value != 0;
                        return true;

                    case 2:
                        this.associative = value != 0;
                        return true;

                    default:
                        // Too many 290s
                        break;
                }

            }
            break;

            case 62: {
                // The first 62 sets lineType and the second secondLineType, each from a bare color
                // index; a following 420 or 430 then refines that same color.
                final Counter counter = owner.getCounter(ctx, 4, groupCode);
                switch (counter.increment()) {
                    case 1:
                        this.lineType = EntityColor.ofIndexCopy(value);
                        return true;

                    case 2:
                        this.secondLineType = EntityColor.ofIndexCopy(value);
                        return true;

                    default:
                        // Too many 62s
                        break;
                }

            }
            break;
        }

        return false;
    }

    @Override
    public boolean readInt(short groupCode, int value, ReadContext ctx) {
        switch (groupCode) {
            case 420: {
                // Reads the 62 counter without advancing it, so a 420 true-color value applies to
                // the color the latest 62 opened and keeps that color's index; before any 62 the
                // count is 0 and the value is refused.
                final Counter counter = owner.getCounter(ctx, 4, (short) 62);
                switch (counter.get()) {
                    case 1:
                        this.lineType = EntityColor.create(this.lineType.getColorIndex(), value, 0, null);
                        return true;

                    case 2:
                        this.secondLineType = EntityColor.create(this.secondLineType.getColorIndex(), value, 0, null);
                        return true;

                    default:
                        // Too many 62/420s
                        break;
                }

            }
            break;

            case 90: {
                // The first 90 is the hatch style and the second is the angle count, which is not
                // kept because the 40s that follow define the list.
                final Counter counter = owner.getCounter(ctx, 4, groupCode);
                switch (counter.increment()) {
                    case 1:
                        this.hatchStyle = value;
                        return true;

                    case 2:
                        // Clearing here stops the six default angles from staying in front of the
                        // angles read next.
                        this.angles = ModifiableList.emptyMutable();
                        return true;

                    default:
                        // Too many 90s!
                        break;
                }

            }
            break;
        }
        return false;
    }

    @Override
    public boolean readLong(short groupCode, long value, ReadContext ctx) {
        // No code of this part is a long, so every long is refused.
        return false;
    }

    @Override
    public boolean readString(short groupCode, String value, ReadContext ctx) {
        switch (groupCode) {
            case 300:
                this.patternName = value;
                return true;

            case 430: {
                // Like 420, a 430 color name attaches to the color the latest 62 opened and keeps
                // its index and true-color value.
                final Counter counter = owner.getCounter(ctx, 4, (short) 62);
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
    public boolean readBytes(short groupCode, byte[] value, ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext ctx) {
        return true;
    }

    @Override
    public void write(DxfWriter writer) {
        // Reading depends on this order: two colors, the name, scale and style, two flags, then
        // the angle count followed by one 40 per angle in radians.
        writer.writeColor(62, 420, 430, lineType);
        writer.writeColor(62, 420, 430, secondLineType);
        writer.writeString(300, patternName);
        writer.writeDouble(40, scale);
        writer.writeInt(90, hatchStyle);
        writer.writeBoolean(290, doubleHatch);
        writer.writeBoolean(290, associative);
        writer.writeInt(90, angles.size());
        for (Angle angle : angles)
            writer.writeDouble(40, angle.toRadians());
    }
}
