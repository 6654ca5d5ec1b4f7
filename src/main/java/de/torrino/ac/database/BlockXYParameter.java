package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Entity <b>'BLOCKXYPARAMETER'</b>: an XY parameter of a dynamic block, spanned by the two points of
 * its base class.
 */
public class BlockXYParameter extends TwoPointParameter<BlockXYParameter> {

    public BlockXYParameter(final Document document) {
        super(document);
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockXYParameter");
    }

    @Override
    public void process(EntityVisitor3 visitor) {
        visitor.visit(this);
    }

    public BlockXYParameter createStub(Document doc) {
        return null;
    }

    protected BlockXYParameter createElement(Document doc) {
        return new BlockXYParameter(doc);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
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
    public String getTypeName() {
        return "BLOCKXYPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockXYParameter";
    }

    @Override
    protected BlockXYParameter createEmpty(final Document document) {
        return createElement(document);
    }

    @Override
    public BlockXYParameter cloneInto(Document doc) {
        return createStub(doc);
    }
}
