/*
 * A one-point parameter extended with two more points, read coordinate by coordinate in the
 * AcDbBlockBasepointParameter section and written after the superclass body. Doubles 1011, 1021
 * and 1031 build firstPoint, and 1012, 1022 and 1032 build secondPoint. Inside that section other
 * double codes are reported as unread; outside it, all doubles go to OnePointParameter. The
 * remaining overrides supply the type name BLOCKBASEPOINTPARAMETER, its marker, version support
 * and visitor dispatch.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

public class BlockBasepointParameter extends OnePointParameter {

    /**
     * Both points start at Point3.ORIGIN, and a point whose groups are missing from the input
     * keeps that value.
     */
    private Point3 firstPoint = Point3.ORIGIN;
    private Point3 secondPoint = Point3.ORIGIN;

    public BlockBasepointParameter(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity source, final CloneSession session) {
        super.copyFrom(source, session);

        // The points are taken from the source by reference after the superclass copy.
        final BlockBasepointParameter other = (BlockBasepointParameter) source;
        this.firstPoint = other.firstPoint;
        this.secondPoint = other.secondPoint;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockBasepointParameter")) {
            switch (groupCode) {
                case 1011:
                case 1021:
                case 1031: {
                    // Each group replaces one coordinate, chosen by AxisOffsets from the code, so
                    // the three groups together rebuild firstPoint.
                    this.firstPoint = AxisOffsets.applyOffset(this.firstPoint, groupCode, value);
                    return true;
                }
                case 1012:
                case 1022:
                case 1032: {
                    this.secondPoint = AxisOffsets.applyOffset(this.secondPoint, groupCode, value);
                    return true;
                }
            }
        } else {
            return super.readDouble(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockBasepointParameter");
        // Written as two points under 1011 and 1012, the codes the reader maps back to the same
        // two fields.
        writer.writePoint(1011, this.firstPoint);
        writer.writePoint(1012, this.secondPoint);
    }

    public void setFirstPoint(final Point3 firstPoint) {
        this.firstPoint = firstPoint;
    }

    public void setSecondPoint(final Point3 secondPoint) {
        this.secondPoint = secondPoint;
    }

    @Override
    public void process(final EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public BlockBasepointParameter cloneInto(Document document) {
        return null;
    }

    protected BlockBasepointParameter instantiate(Document document) {
        return new BlockBasepointParameter(document);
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
        return "BLOCKBASEPOINTPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockBasepointParameter";
    }

    @Override
    protected DbEntity createEmpty(final Document document) {
        return instantiate(document);
    }

    public DbEntity createEmptyBase(final Document document) {
        return createEmpty(document);
    }
}
