package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ObjectList;
import unnamed.ReadContext;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Action holding three coded values. Integers use codes 94 to 96 and texts use codes 303 to 305.
 */
public class BlockScaleAction extends BlockActionWithBasePt
{
    /**
     * Exactly three entries are created up front, so the indices code - 94 and code - 303 are
     * always 0 to 2.
     */
    private final ObjectList<CodedValue> scaleEntries =
            ObjectList.generate(3, (Supplier<CodedValue>) CodedValue::new);

    public BlockScaleAction(Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session)
    {
        super.copyFrom(source, session);
        final BlockScaleAction src = (BlockScaleAction)source;
        // Each entry is copied so the clone shares no mutable CodedValue with the source.
        scaleEntries.copyFrom(EmptyIterators.map(src.scaleEntries, (Function<CodedValue, CodedValue>) CodedValue::getValue));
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
        if (ctx.isSubclass("AcDbBlockScaleAction"))
        {
            switch (code)
            {
                case 100:
                case 1001:
                    // handled by the superclass
                    break;
                case 303:
                case 304:
                case 305:
                    // For example, code 304 sets the text of entry 1.
                    scaleEntries.get(code - 303).value = value;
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
        if (ctx.isSubclass("AcDbBlockScaleAction"))
        {
            switch (code)
            {
                case 94:
                case 95:
                case 96:
                    // For example, code 96 sets the number of entry 2. Integers and texts pair up
                    // by index: 94 with 303, 95 with 304, 96 with 305.
                    scaleEntries.get(code - 94).code = value;
                    return true;
                default:
                    return false;
            }
        }
        return super.readInt(code, value, ctx);
    }

    /**
     * Helperfunction to write the members of this Action into the DXF file.
     */
    @Override
    protected void writeBody(DxfWriter writer)
    {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockScaleAction");

        // All numbers are written before all texts, and the codes follow list order, so three
        // entries give 94 to 96 and then 303 to 305.
        int code = 94;
        for (CodedValue entry : scaleEntries)
        {
            writer.writeInt(code++, entry.getCode());
        }
        code = 303;
        for (CodedValue entry : scaleEntries)
        {
            writer.write(code++, entry.getValueString());
        }
    }

    /**
     * @return the scaleEntries
     */
    public ObjectList<CodedValue> getScaleEntries() {
        // Returns the live list, so changes made by the caller show up when the entity is written.
        return scaleEntries;
    }

    @Override
    public void process(EvalExpressionVisitor v) {
        v.visit(this);
    }

    @Override
    public BlockScaleAction cloneInto(Document document) {
        return null;
    }

    @Override
    protected BlockScaleAction createEmpty(Document doc) {
        return new BlockScaleAction(doc);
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
        return "BLOCKSCALEACTION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockScaleAction";
    }
}
