package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Base for grip elements; T is the concrete subclass. Adds the AcDbBlockGrip section: indices
 * under codes 91 to 93, the grip point under 1010/1020/1030 and the enabled flag under 280.
 */
public abstract class BlockGrip<T extends BlockGrip<T>> extends BlockElement<T>
{
    private int primaryIndex;

    private int secondaryIndex;

    private Point3 gripPoint;

    private boolean gripEnabled;

    private int tertiaryIndex;

    // Konstruktor
    protected BlockGrip(Document doc)
    {
        super(doc);
        // Until read, the grip point is the origin; the indices are 0 and gripEnabled is false by
        // Java defaults.
        gripPoint = Point3.ORIGIN;
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session)
    {
        super.copyFrom(source, session);
        // The source must be a BlockGrip; any other type throws ClassCastException.
        final BlockGrip<?> src = (BlockGrip<?>)source;
        primaryIndex = src.primaryIndex;
        secondaryIndex = src.secondaryIndex;
        gripPoint = src.gripPoint;
        gripEnabled = src.gripEnabled;
        tertiaryIndex = src.tertiaryIndex;
    }

    /**
     * Reading of {@code code/value} pair where value is signed integer.
     *
     * @param value the value of the pair
     * @param ctx   information and fields of this reading operation
     * @return {@code true}, if the value could be read
     */

    @Override
    public boolean readInt(short code, int value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockGrip"))
        {
            switch (code)
            {
                case 91:
                    primaryIndex = value;
                    return true;
                case 92:
                    secondaryIndex = value;
                    return true;
                // Code 93 is taken only inside the AcDbBlockGrip section. BlockFlipGrip reads the
                // same code in its own section.
                case 93:
                    tertiaryIndex = value;
                    return true;
                default:
                    return false;
            }
        }
        return super.readInt(code, value, ctx);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockGrip"))
        {
            switch (code)
            {
                case 1010:
                case 1020:
                case 1030:
                    // The axis is taken from the code: 1010, 1020 and 1030 give X, Y and Z.
                    gripPoint = AxisOffsets.applyOffset(gripPoint, code, value);
                    return true;
                default:
                    return false;
            }
        }
        return super.readDouble(code, value, ctx);
    }

    /**
     * Helperfunction to read the members of this class.
     *
     * @param value the value of the pair
     * @param ctx   information and fields of this reading operation
     * @return {@code true}, if the value could be understood
     */

    @Override
    public boolean readShort(short code, short value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockGrip"))
        {
            switch (code)
            {
                case 280:
                    // Any nonzero value counts as enabled; for example, both 1 and 2 give true.
                    gripEnabled = (value != 0);
                    return true;
                default:
                    return false;
            }
        }
        return super.readShort(code, value, ctx);
    }

    /**
     * Helperfunction to write the members of this class into the DXF file.
     *
     * @param writer the {@link DxfWriter}
     */
    @Override
    protected void writeBody(DxfWriter writer)
    {
        // The superclass body is written first, so the sections appear in class order and
        // subclasses append theirs after this one.
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockGrip");

        writer.writeInt(91, primaryIndex);
        writer.writeInt(92, secondaryIndex);

        writer.write(1010, gripPoint);

        // The flag is written before code 93 even though the two are read in separate methods;
        // their order within the section does not matter when reading.
        writer.write(280, gripEnabled);
        writer.writeInt(93, tertiaryIndex);
    }

    /**
     * @param primaryIndex the primaryIndex to set
     */
    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    /**
     * @param secondaryIndex the secondaryIndex to set
     */
    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    /**
     * @param gripPoint the gripPoint to set
     */
    public void setGripPoint(Point3 gripPoint) {
        this.gripPoint = gripPoint;
    }

    /**
     * @param gripEnabled the gripEnabled to set
     */
    public void setGripEnabled(boolean gripEnabled) {
        this.gripEnabled = gripEnabled;
    }

    /**
     * @param tertiaryIndex the tertiaryIndex to set
     */
    public void setTertiaryIndex(int tertiaryIndex) {
        this.tertiaryIndex = tertiaryIndex;
    }

}
