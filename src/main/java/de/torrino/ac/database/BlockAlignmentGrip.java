/*
 * A grip that holds a second point besides what BlockGrip stores; the point is read from doubles
 * 140, 141 and 142 in the AcDbBlockAlignmentGrip section and written back under the same three
 * codes after the superclass body. The type reports BLOCKALIGNMENTGRIP and its marker for
 * serialization, and it accepts every document version. createEmpty goes through instantiate to
 * make a fresh instance for a given document.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.Axis;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

public class BlockAlignmentGrip extends BlockGrip {

    /**
     * Starts at Point3.ORIGIN, so coordinates that are missing from the input keep the value they
     * have there.
     */
    private Point3 gripPoint2 = Point3.ORIGIN;

    public BlockAlignmentGrip(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity source, final CloneSession session) {
        super.copyFrom(source, session);
        this.gripPoint2 = ((BlockAlignmentGrip) source).gripPoint2;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockAlignmentGrip")) {
            switch (groupCode) {
                // Each code replaces exactly one coordinate: 140 sets X, 141 sets Y and 142 sets
                // Z, so a single 141 group with 2.5 leaves X and Z as they were.
                case 140: {
                    this.gripPoint2 = AxisOffsets.applyOffset(this.gripPoint2, Axis.X, value);
                    return true;
                }
                case 141: {
                    this.gripPoint2 = AxisOffsets.applyOffset(this.gripPoint2, Axis.Y, value);
                    return true;
                }
                case 142: {
                    this.gripPoint2 = AxisOffsets.applyOffset(this.gripPoint2, Axis.Z, value);
                    return true;
                }
            }
        } else {
            return super.readDouble(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockAlignmentGrip");
        // Written as three separate doubles rather than one point, so the codes match the ones
        // readDouble expects.
        writer.writeDouble(140, this.gripPoint2.getX());
        writer.writeDouble(141, this.gripPoint2.getY());
        writer.writeDouble(142, this.gripPoint2.getZ());
    }

    public void setGripPoint2(final Point3 gripPoint2) {
        this.gripPoint2 = gripPoint2;
    }

    @Override
    public void process(final EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public BlockAlignmentGrip cloneInto(Document document) {
        return null;
    }

    protected BlockAlignmentGrip instantiate(Document document) {
        return new BlockAlignmentGrip(document);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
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
        return "BLOCKALIGNMENTGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockAlignmentGrip";
    }

    @Override
    protected DbEntity createEmpty(final Document document) {
        return instantiate(document);
    }

    public DbEntity createEmptyBase(final Document document) {
        return createEmpty(document);
    }
}
