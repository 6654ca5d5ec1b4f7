/*
 * Describes the XY parameter entity of a dynamic block: it adds no fields to its two-point base,
 * writes only its own subclass marker after the inherited body, dispatches itself to the
 * expression visitor and creates empty instances of its own type.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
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
        // The marker is written after the inherited body and must match the one that
        // getSubclassMarker returns.
        writeSubclassMarker(writer, "AcDbBlockXYParameter");
    }

    @Override
    public void process(EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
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
        // Returning this concrete type lets copies made through the base class keep the entity's
        // type.
        return new BlockXYParameter(document);
    }
}
