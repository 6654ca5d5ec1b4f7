package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Parameter with a name, a description, a position under codes 1011/1021/1031 and an angle in
 * radians under code 140. It also holds a range of allowed rotation angles under codes 307, 96,
 * 141 to 144 and 175.
 */
public class BlockRotationParameter extends TwoPointParameter
{
    private String parameterName;

    private String description;

    private Point3 position;

    private Angle angle;

    private ParameterRange rotationAngles;

    // Konstruktor
    public BlockRotationParameter(Document doc)
    {
        super(doc);
        parameterName = "";
        description = "";
        position = Point3.ORIGIN;
        angle = Angle.ZERO_RADIANS;
        rotationAngles = new ParameterRange();
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session)
    {
        super.copyFrom(source, session);
        final BlockRotationParameter src = (BlockRotationParameter)source;
        parameterName = src.parameterName;
        description = src.description;
        position = src.position;
        angle = src.angle;
        // rotationAngles is copied into the existing object rather than shared, because the read
        // methods change it in place.
        rotationAngles.copyFrom(src.rotationAngles);
    }

    /**
     * Reading of {@code code/value} pair where value is {@link String}.
     *
     * @param value the value of the pair
     * @param ctx   information and fields of this reading operation
     * @return {@code true}, if the value could be read
     */

    @Override
    public boolean readString(short code, String value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockRotationParameter"))
        {
            switch (code)
            {
                case 100:
                case 1001:
                    // handled by the superclass
                    break;
                case 305:
                    parameterName = value;
                    return true;
                case 306:
                    description = value;
                    return true;
                case 307:
                    // Code 307 sets the range's text, not a field of this entity.
                    rotationAngles.setText(value);
                    return true;
                default:
                    return false;
            }
        }
        return super.readString(code, value, ctx);
    }

    /**
     * Reading of {@code code/value} pair where value is a short integer.
     *
     * @param value the value of the pair
     * @param ctx   information and fields of this reading operation
     * @return {@code true}, if the value could be read
     */

    @Override
    public boolean readShort(short code, short value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockRotationParameter"))
        {
            switch (code)
            {
                case 175:
                    // The short value itself is not used. Any 144 values read before this code are
                    // discarded.
                    rotationAngles.clearValues();
                    return true;
                default:
                    return false;
            }
        }
        return super.readShort(code, value, ctx);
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
        if (ctx.isSubclass("AcDbBlockRotationParameter"))
        {
            switch (code)
            {
                case 96: // rotationAngles.type
                    // Code 96 sets how the range's bounds are treated, mapped through
                    // RangeBoundType.fromCode.
                    rotationAngles.setType(RangeBoundType.fromCode(value));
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
        if (ctx.isSubclass("AcDbBlockRotationParameter"))
        {
            switch (code)
            {
                case 140:
                    // Read as radians; for example, 1.5708 is about 90 degrees.
                    angle = Angle.ofRadians(value);
                    return true;
                case 141:
                    rotationAngles.setMin(value);
                    return true;
                case 142:
                    rotationAngles.setMax(value);
                    return true;
                case 143:
                    rotationAngles.setStep(value);
                    return true;
                case 144:
                    // Each 144 pair makes one addValue call, in read order.
                    rotationAngles.addValue(value);
                    return true;
                case 1011:
                case 1021:
                case 1031:
                    // The axis is taken from the code: 1011, 1021 and 1031 give the X, Y and Z of
                    // the position.
                    position = AxisOffsets.applyOffset(position, code, value);
                    return true;
                default:
                    return false;
            }
        }
        return super.readDouble(code, value, ctx);
    }

    /**
     * Helperfunction to write the members of this Parameter into the DXF file.
     *
     * @param writer the {@link DxfWriter}
     */
    @Override
    protected void writeBody(DxfWriter writer)
    {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockRotationParameter");

        writer.write(305, parameterName);
        writer.write(306, description);

        writer.write(1011, position);

        // Written in radians, matching how code 140 is read.
        writer.write(140, angle.toRadians());

        // These four codes must stay in step with the cases in readString, readInt, readDouble and
        // readShort above, or a written file would not read back.
        rotationAngles.writeTo(writer, 307, 96, 141, 175);
    }

    /**
     * @param parameterName the parameterName to set
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(Point3 position) {
        this.position = position;
    }

    /**
     * @param angle the angle to set
     */
    public void setAngle(Angle angle) {
        this.angle = angle;
    }

    /**
     * @param rotationAngles the rotationAngles to set
     */
    public void setRotationAngles(ParameterRange rotationAngles) {
        // The given object is kept as is; later reads and copyFrom change it in place.
        this.rotationAngles = rotationAngles;
    }

    @Override
    public void process(EvalExpressionVisitor v) {
        v.visit(this);
    }

    @Override
    public BlockRotationParameter cloneInto(Document document) {
        return null;
    }

    @Override
    protected BlockRotationParameter createEmpty(Document doc) {
        return new BlockRotationParameter(doc);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_TEXT;
    }

    @Override
    public String getTypeName() {
        return "BLOCKROTATIONPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockRotationParameter";
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.emptySet;
    }
}
