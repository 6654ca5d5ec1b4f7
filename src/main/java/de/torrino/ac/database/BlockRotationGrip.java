/*
 * Adds no data of its own to a block grip. Writing appends the AcDbBlockRotationGrip subclass
 * marker after the parent body. The remaining overrides supply visitor dispatch, the DXF name, a
 * fresh instance for a document, and fixed class metadata such as venial importance and an empty
 * capability set.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

public class BlockRotationGrip extends BlockGrip {

    public BlockRotationGrip(Document doc) {
        super(doc);
    }

    @Override
    protected void writeBody(DxfWriter o) {
        // Writing the parent body first puts the subclass marker after all inherited groups.
        super.writeBody(o);
        writeSubclassMarker(o, "AcDbBlockRotationGrip");
    }

    @Override
    public void process(EvalExpressionVisitor visitor) { visitor.visit(this); }

    public BlockRotationGrip createDefault(Document archive) {
        return null;
    }

    protected BlockRotationGrip create(Document document) {
        return new BlockRotationGrip(document);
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
    public String getDxfName() {
        return "BLOCKROTATIONGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockRotationGrip";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

    @Override public DbEntity cloneInto(Document document) {
        return createDefault(document);
    }
}
