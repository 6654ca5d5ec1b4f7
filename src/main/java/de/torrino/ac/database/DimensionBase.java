package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

/**
 * Base of the dimension entities: the data all kinds of dimensions share (DXF subclass
 * {@code AcDbDimension}).
 *
 * @param <T> the concrete dimension type
 */
public abstract class DimensionBase<T extends DimensionBase<T>> extends EntityBase<T>
{
    /** Format version of the dimension data (R2010 and later). */
    private short version;
    /** Middle point of the text, in the entity's plane. */
    private Point2 definitionPoint = Point2.ORIGIN;
    /** Distance of the entity's plane from the origin along its normal. */
    protected double elevation;
    /** The definition point (DXF group 10), in world coordinates. */
    private Point3 position = Point3.ORIGIN;
    private FlagSet<DimTextFlags> textFlags = DimTextFlags.DEFAULT;
    /** The explicit text; empty means the measurement, "&lt;&gt;" inside it stands for it. */
    private String text = "";
    private Angle textAngle = Angle.ZERO_DEGREES;
    /** Direction of the dimension line relative to the x axis of the plane. */
    private Angle rotation = Angle.ZERO_DEGREES;
    /** Scale of the dimension block insert along x, y and z. */
    private Vector3 offset = new unnamed.Point3DAlt(1, 1, 1);
    /** Rotation of the dimension block insert. */
    private Angle obliqueAngle = Angle.ZERO_DEGREES;
    private TextAttachment attachment = TextAttachment.MiddleCenter;
    private LineSpacingRule lineSpacingRule = LineSpacingRule.AtLeast;
    private double lineSpacingFactor = 1.0;
    /** The actual measurement. */
    private double lineSpacingDistance;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    /** Insertion point of the text relative to the dimension, in world coordinates. */
    private Point3 userTextPoint = Point3.ORIGIN;
    private DimStyle dimStyle;
    /** The name of the anonymous block that holds the drawn dimension. */
    private String blockName;

    protected DimensionBase(Document document)
    {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session)
    {
        super.copyFrom(source, session);
        final DimensionBase<?> other = (DimensionBase<?>) source;
        version = other.version;
        definitionPoint = other.definitionPoint;
        blockName = other.blockName;
        elevation = other.elevation;
        position = other.position;
        textFlags = other.textFlags;
        text = other.text;
        textAngle = other.textAngle;
        rotation = other.rotation;
        offset = other.offset;
        obliqueAngle = other.obliqueAngle;
        attachment = other.attachment;
        lineSpacingRule = other.lineSpacingRule;
        lineSpacingFactor = other.lineSpacingFactor;
        lineSpacingDistance = other.lineSpacingDistance;
        flagA = other.flagA;
        flagB = other.flagB;
        flagC = other.flagC;
        userTextPoint = other.userTextPoint;
        // The style is shared, not copied.
        dimStyle = other.dimStyle;
    }

    /**
     * Returns the kind of this dimension.
     *
     * @return the dimension type
     */
    public abstract DimensionType getDimensionType();

    /**
     * The DXF dimension type (group 70): the kind in the lower bits plus the text flag bits.
     *
     * @return the type code
     */
    protected int getDimensionTypeCode()
    {
        return getDimensionType().ordinal() | textFlags.toMask().toInt();
    }

    /**
     * The subclass marker that precedes the data of the concrete kind.
     *
     * @return the class name of the dimension type
     */
    public String getSubclassName()
    {
        return getDimensionType().getClassName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbDimension";
    }

    @Override
    public String getDxfName()
    {
        return "DIMENSION";
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.DIMENSION;
    }

    @Override
    public <S> void accept(EntityVisitor<S> visitor, S data)
    {
        visitor.visit(this, data);
    }

    /**
     * Reads the shared point and number groups: 10 the definition point, 11 the text middle point
     * (its z is the elevation), 12 the insertion point, 41 the line spacing factor, 42 the
     * measurement, 51 and 53 the horizontal direction and the text rotation in degrees.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext context)
    {
        switch (code)
        {
            case 10: case 20: case 30:
                position = AxisOffsets.applyOffset(position, code, value);
                return true;
            case 11: case 21:
                definitionPoint = AxisOffsets.applyOffset(definitionPoint, code, value);
                return true;
            case 31:
                elevation = value;
                return true;
            case 12: case 22: case 32:
                userTextPoint = AxisOffsets.applyOffset(userTextPoint, code, value);
                return true;
            case 41:
                lineSpacingFactor = value;
                return true;
            case 42:
                lineSpacingDistance = value;
                return true;
            case 51:
                rotation = Angle.ofDegrees(value);
                return true;
            case 53:
                textAngle = Angle.ofDegrees(value);
                return true;
            default:
                return super.readDouble(code, value, context);
        }
    }

    /**
     * Reads 71 the attachment, 72 the line spacing rule and 280 the version.
     */
    @Override
    public boolean readShort(short code, short value, ReadContext context)
    {
        switch (code)
        {
            case 71:
                attachment = TextAttachment.fromCode(value, attachment);
                return true;
            case 72:
                lineSpacingRule = LineSpacingRule.fromValue(value, lineSpacingRule);
                return true;
            case 280:
                version = value;
                return true;
            default:
                return super.readShort(code, value, context);
        }
    }

    /**
     * Reads 1 the text and 3 the name of the dimension style.
     */
    @Override
    public boolean readString(short code, String value, ReadContext context)
    {
        switch (code)
        {
            case 1:
                text = value;
                return true;
            case 2:
                blockName = value;
                return true;
            case 3:
                dimStyle = getDocument().findDimStyle(value.trim());
                return true;
            default:
                return super.readString(code, value, context);
        }
    }

    /**
     * Draws the entities of the dimension's block, which are placed in world coordinates.
     */
    @Override
    public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean showAll)
    {
        final Block block = blockName != null ? getDocument().findBlock(blockName) : null;
        if (block != null)
        {
            block.getEntityContainer().draw(sink, transform, mode, showAll);
        }
    }

    /**
     * Writes the entity header and the data shared by all dimensions; subclasses add their own
     * subclass data after it.
     *
     * @param o the DXF output
     */
    public void writeFields(DxfWriter o)
    {
        writeWithHeader(o, false);
        writeSubclassMarker(o, getSubclassMarker());
        if (version != 0)
        {
            o.write(280, (int) version);
        }
        if (blockName != null)
        {
            o.write(2, blockName);
        }
        o.write(10, position);
        o.write(11, Point3.of(definitionPoint.getX(), definitionPoint.getY(), elevation));
        o.write(12, userTextPoint);
        o.write(70, getDimensionTypeCode());
        o.write(71, (int) attachment.getCode());
        o.write(72, (int) lineSpacingRule.getValue());
        o.write(41, lineSpacingFactor);
        o.write(42, lineSpacingDistance);
        o.write(1, text, "");
        o.write(53, textAngle, 0.0);
        o.write(51, rotation, 0.0);
        if (dimStyle != null)
        {
            o.write(3, dimStyle.getName());
        }
        writeCommonFields(o);
    }

    /**
     * The transformation from the plane of this dimension to world coordinates: the plane lies at
     * the elevation along the normal, its axes follow the arbitrary axis rule.
     *
     * @return the plane transformation
     */
    public Transform getUcsTransform()
    {
        return TransformFactory.rotation(getExtrusion())
                .compose(TransformFactory.translation(0.0, 0.0, elevation));
    }

    /**
     * Sets the definition point (DXF group 10).
     *
     * @param position the point in world coordinates
     */
    protected void applyPosition(Point3 position)
    {
        this.position = position.copy();
    }

    /**
     * Sets the definition point (DXF group 10).
     *
     * @param position the point in world coordinates
     */
    public void setPosition(Point3 position)
    {
        applyPosition(position);
    }

    public void setVersion(short version)
    {
        this.version = version;
    }

    /**
     * Sets the normal of the dimension's plane (its extrusion direction).
     *
     * @param normal the normal
     */
    public void setNormal(Vector3 normal)
    {
        setExtrusion(normal);
    }

    public void setDefinitionPoint(Point2 definitionPoint)
    {
        this.definitionPoint = definitionPoint;
    }

    public void setElevation(double elevation)
    {
        this.elevation = elevation;
    }

    public FlagSet<DimTextFlags> getTextFlags()
    {
        return textFlags;
    }

    public void setTextFlags(FlagSet<DimTextFlags> textFlags)
    {
        this.textFlags = textFlags;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextAngle(Angle textAngle)
    {
        this.textAngle = textAngle;
    }

    public void setRotation(Angle rotation)
    {
        this.rotation = rotation;
    }

    public void setOffset(Vector3 offset)
    {
        this.offset = offset;
    }

    public void setObliqueAngle(Angle obliqueAngle)
    {
        this.obliqueAngle = obliqueAngle;
    }

    public void setAttachment(TextAttachment attachment)
    {
        this.attachment = attachment;
    }

    public void setLineSpacingRule(LineSpacingRule lineSpacingRule)
    {
        this.lineSpacingRule = lineSpacingRule;
    }

    public void setLineSpacingFactor(double lineSpacingFactor)
    {
        this.lineSpacingFactor = lineSpacingFactor;
    }

    public void setLineSpacingDistance(double lineSpacingDistance)
    {
        this.lineSpacingDistance = lineSpacingDistance;
    }

    public void setFlagA(boolean flagA)
    {
        this.flagA = flagA;
    }

    public void setFlagB(boolean flagB)
    {
        this.flagB = flagB;
    }

    public void setFlagC(boolean flagC)
    {
        this.flagC = flagC;
    }

    public void setUserTextPoint(Point3 userTextPoint)
    {
        this.userTextPoint = userTextPoint;
    }

    public void setDimStyle(DimStyle dimStyle)
    {
        this.dimStyle = dimStyle;
    }

    public void setBlockName(String blockName)
    {
        this.blockName = blockName;
    }
}
