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
    protected boolean isEditable(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getAttributes() {
        return BlockElementCapabilities.defaultSet;
    }

    @Override
    public Severity getPriority() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getNameMask() {
        return PrivacyLeakFlags.BLOCK_ELEMENT_FLAGS;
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
    protected DbEntity createInstance(Document document) {
        return create(document);
    }

    @Override public DbEntity newObject(Document document) {
        return createDefault(document);
    }
}
