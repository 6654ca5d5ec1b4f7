package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Expression that adds an AcDbBlockGripExpr section with one coded value: code 91 for the number
 * and code 300 for the text.
 */
public class BlockGripExpression extends EvalExpression
{
    private CodedValue expression2;

    public BlockGripExpression(Document doc)
    {
        super(doc);
        // Code -1 and an empty text apply until codes 91 and 300 are read.
        expression2 = new CodedValue(-1, "");
    }
    
    @Override
    protected void copyFrom(DbEntity source, CloneSession session)
    {
        super.copyFrom(source, session);
        final BlockGripExpression src = (BlockGripExpression)source;
        // This is a copy because readString and readInt change expression2's fields in place;
        // sharing it would couple the clone to the source.
        expression2 = src.expression2.getValue();
    }

    /**
     * Reading of {@code code/value} pair where value is {@link String}.
     *
     * @param ctx   information and fields of this reading operation
     * @return {@code true}, if the value could be read
     */

    @Override
    public boolean readString(short code, String value, ReadContext ctx)
    {
        if (ctx.isSubclass("AcDbBlockGripExpr"))
        {
            switch (code)
            {
                // break lets the subclass marker fall through to super.readString below.
                case 100:
                    // handled by the superclass
                    break;
                case 300:
                    expression2.value = value;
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
        if (ctx.isSubclass("AcDbBlockGripExpr"))
        {
            switch (code)
            {
                case 91:
                    expression2.code = value;
                    return true;
                default:
                    return false;
            }
        }
        return super.readInt(code, value, ctx);
    }

    /**
     * Helperfunction to write the members of this Expression into the DXF file.
     */
    @Override
    protected void writeBody(DxfWriter writer)
    {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockGripExpr");

        // The code is written before the text. They fill separate fields, so reading accepts
        // either order.
        writer.writeInt(91, expression2.getCode());
        writer.write(300, expression2.getValueString());
    }

    /**
     * @param expression the expression2 to set
     */
    public void setExpression(CodedValue expression) {
        // The given object is kept as is, so later reads of codes 91 and 300 change it in place.
        this.expression2 = expression;
    }

    @Override
    public void process(EvalExpressionVisitor v) {
        v.visit(this);
    }

    @Override
    public BlockGripExpression cloneInto(Document document) {
        return null;
    }

    @Override
    protected BlockGripExpression createEmpty(Document doc) {
        return new BlockGripExpression(doc);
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
        return "BLOCKGRIPLOCATIONCOMPONENT";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockGripExpr";
    }

}
