package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * DXF entity BLOCKFLIPPARAMETER.
 *
 */
public class BlockFlipParameter extends TwoPointParameter
{
    private String parameterName;

    private String description;

    private Point3 position;

    private String notFlippedLabel;

    private String flippedLabel;

    private CodedValue flipState;

    // Konstruktor
    public BlockFlipParameter(Document doc)
    {
        super(doc);
        parameterName = "";
        description = "";
        position = Point3.ORIGIN;
        // These default labels are kept when the file has no code 307 or 308.
        notFlippedLabel = "Not flipped";
        flippedLabel = "Flipped";
        // Code -1 and "UpdateFlip" stay in effect until codes 96 and 309 are read.
        flipState = new CodedValue(-1, "UpdateFlip");
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session)
    {
        super.copyFrom(source, session);
        final BlockFlipParameter src = (BlockFlipParameter)source;
        parameterName = src.parameterName;
        description = src.description;
        position = src.position;
        notFlippedLabel = src.notFlippedLabel;
        flippedLabel = src.flippedLabel;
        // flipState is copied because readString and readInt change its fields in place; a shared
        // object would let reading into one entity alter the other. The strings and the position
        // are assigned as they are.
        flipState = src.flipState.getValue();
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
        if (ctx.isSubclass("AcDbBlockFlipParameter"))
        {
            switch (code)
            {
                // Using break rather than return lets these codes fall through to super.readString
                // below.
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
                    notFlippedLabel = value;
                    return true;
                case 308:
                    flippedLabel = value;
                    return true;
                // Codes 309 and 96 fill the two halves of the same CodedValue, so they may arrive
                // in either order.
                case 309: // flipstate.value
                    flipState.value = value;
                    return true;
                default:
                    return false;
            }
        }
        return super.readString(code, value, ctx);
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
        if (ctx.isSubclass("AcDbBlockFlipParameter"))
        {
            switch (code)
            {
                case 96: // flipstate.code
                    flipState.code = value;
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
        if (ctx.isSubclass("AcDbBlockFlipParameter"))
        {
            switch (code)
            {
                // The axis is taken from the code: 1012, 1022 and 1032 give the X, Y and Z of the
                // position.
                case 1012:
                case 1022:
                case 1032:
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
        writeSubclassMarker(writer, "AcDbBlockFlipParameter");

        writer.write(305, parameterName);
        writer.write(306, description);
        writer.write(307, notFlippedLabel);
        writer.write(308, flippedLabel);

        // Written under base code 1012, the same code readDouble accepts together with 1022 and
        // 1032.
        writer.write(1012, position);

        // The value is written before the code. Reading accepts either order.
        writer.write(309, flipState.getValueString());
        writer.writeInt(96, flipState.getCode());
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
     * @param notFlippedLabel the notFlippedLabel to set
     */
    public void setNotFlippedLabel(String notFlippedLabel) {
        this.notFlippedLabel = notFlippedLabel;
    }

    /**
     * @param flippedLabel the flippedLabel to set
     */
    public void setFlippedLabel(String flippedLabel) {
        this.flippedLabel = flippedLabel;
    }

    /**
     * @param flipState the flipState to set
     */
    public void setFlipState(CodedValue flipState) {
        // The given object is kept as is, so later reads of codes 96 and 309 change it in place.
        this.flipState = flipState;
    }

    @Override
    public void process(EvalExpressionVisitor v) {
        v.visit(this);
    }

    @Override
    public BlockFlipParameter cloneInto(Document document) {
        return null;
    }

    @Override
    protected BlockFlipParameter createEmpty(Document doc) {
        return new BlockFlipParameter(doc);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.emptySet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_ONLY;
    }

    @Override
    public String getTypeName() {
        return "BLOCKFLIPPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockFlipParameter";
    }

}
