/*
 * A two-point parameter with one extra boolean, read from short 280 inside the
 * AcDbBlockAlignmentParameter section and written as a boolean under 280 after the superclass
 * body. Shorts read outside that section go to TwoPointParameter; inside it, codes other than 280
 * are reported as unread. The remaining overrides give the type name, the marker, version support
 * and visitor dispatch.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

public class BlockAlignmentParameter extends TwoPointParameter {

    /**
     * Stays false until a 280 group is read or setOwnEnabled is called.
     */
    private boolean enabled;

    public BlockAlignmentParameter(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        // Copies the flag after the superclass has copied its own state.
        this.enabled = ((BlockAlignmentParameter) source).enabled;
    }

    public void setOwnEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        if (!context.isSubclass("AcDbBlockAlignmentParameter")) {
            return super.readShort(groupCode, value, context);
        } else {
            switch (groupCode) {
                case 280: {
                    // Nonzero means enabled; 0 turns it off.
                    this.enabled = value != 0;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockAlignmentParameter");
        writer.writeBoolean(280, this.enabled);
    }

    @Override
    public void process(final EvalExpressionVisitor visitor) {
        // Calls the visitor's overload for this type.
        visitor.visit(this);
    }

    public BlockAlignmentParameter cloneInto(Document document) {
        return null;
    }

    protected BlockAlignmentParameter instantiate(Document document) {
        return new BlockAlignmentParameter(document);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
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
        return "BLOCKALIGNMENTPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockAlignmentParameter";
    }

    @Override
    protected DbEntity createEmpty(final Document document) {
        // createEmpty and createEmptyBase both end in instantiate, which builds a new parameter
        // for the given document.
        return instantiate(document);
    }

    public DbEntity createEmptyBase(final Document document) {
        return createEmpty(document);
    }
}
