package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Holds no data of its own; only its subclass marker is written after the base grip body.
 */
public class BlockXYGrip extends BlockGrip<BlockXYGrip> {

    public BlockXYGrip(Document doc) {
        super(doc);
    }

    @Override
    protected void writeBody(DxfWriter o) {
        super.writeBody(o);
        writeSubclassMarker(o, "AcDbBlockXYGrip");
    }

    @Override
    public void process(EntityVisitor3 visitor) { visitor.visit(this); }

    /**
     * Always returns null, so newObject yields no default instance.
     */
    public BlockXYGrip createDefault(Document archive) {
        return null;
    }

    protected BlockXYGrip create(Document document) {
        return new BlockXYGrip(document);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getPropertyRegistry() {
        return ClassCapability.emptySet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getContentType() {
        return PrivacyLeakFlags.NAME_ONLY;
    }

    @Override
    public String getDxfName() {
        return "BLOCKXYGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockXYGrip";
    }

    @Override
    protected BlockXYGrip createEmpty(Document document) {
        return create(document);
    }

    @Override public BlockXYGrip cloneInto(Document document) {
        return createDefault(document);
    }
}
