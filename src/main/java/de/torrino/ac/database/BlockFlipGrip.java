/*
 * Holds a block flip grip: a flip mode vector and a flip index added on top of the grip data of
 * BlockGrip. Reading routes each DXF group code by the current subclass marker, so pairs after the
 * AcDbBlockFlipGrip marker are stored here and earlier ones go to BlockGrip. writeBody emits both
 * sections in the same order.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.Axis;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Vector3;

public class BlockFlipGrip extends BlockGrip<BlockFlipGrip>
{
    /**
     * Starts as Vector3.ZERO and is filled axis by axis from codes 140, 141 and 142.
     */
    private Vector3 flipMode;

    private int flipIndex;

    public BlockFlipGrip(Document doc)
    {
        super(doc);
        flipMode = Vector3.ZERO;
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session)
    {
        // Superclass state is copied first; the cast assumes the source is a BlockFlipGrip and
        // throws ClassCastException otherwise.
        super.copyFrom(source, session);
        final BlockFlipGrip src = (BlockFlipGrip)source;
        flipMode = src.flipMode;
        flipIndex = src.flipIndex;
    }

    public void setFlipMode(Vector3 flipMode)
    {
        this.flipMode = flipMode;
    }

    public void setFlipIndex(int flipIndex)
    {
        this.flipIndex = flipIndex;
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
        // Code 93 also appears in the AcDbBlockGrip section, where BlockGrip stores it as the
        // tertiary index; only the subclass marker tells the two apart. An unknown code inside
        // this section returns false without asking the superclass.
        if (ctx.isSubclass("AcDbBlockFlipGrip"))
        {
            switch (code)
            {
                case 93:
                    flipIndex = value;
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
        if (ctx.isSubclass("AcDbBlockFlipGrip"))
        {
            final Axis a;
            switch (code)
            {
                case 140: a = Axis.X; break;
                case 141: a = Axis.Y; break;
                case 142: a = Axis.Z; break;
                default:
                    return false;
            }
            // Each code picks one axis, so the vector is assembled over three separate pairs; for
            // example code 141 with 1.0 applies 1.0 to the Y axis of flipMode.
            flipMode = AxisOffsets.applyOffset(flipMode, a, value);
            return true;
        }
        return super.readDouble(code, value, ctx);
    }

    @Override
    protected void writeBody(DxfWriter wr)
    {
        // The superclass section is written first so a reader meets the AcDbBlockGrip marker
        // before this one, matching how readInt and readDouble route by marker.
        super.writeBody(wr);
        writeSubclassMarker(wr, "AcDbBlockFlipGrip");

        wr.write(140, flipMode.getX());
        wr.write(141, flipMode.getY());
        wr.write(142, flipMode.getZ());
        wr.writeInt(93, flipIndex);
    }

    @Override
    public void process(EvalExpressionVisitor v) {
        v.visit(this);
    }

    @Override
    public BlockFlipGrip cloneInto(Document document) {
        return null;
    }

    @Override
    protected BlockFlipGrip createEmpty(Document doc) {
        return new BlockFlipGrip(doc);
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
        return "BLOCKFLIPGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockFlipGrip";
    }

}
