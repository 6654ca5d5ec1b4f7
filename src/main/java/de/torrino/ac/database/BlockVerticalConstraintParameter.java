/*
 * Defines the BLOCKVERTICALCONSTRAINTPARAMETER entity, which adds no fields of its own to its
 * linear constraint base: it supplies its type name and subclass marker, dispatches to the
 * visitor's overload for its type, and creates empty instances of its own type.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * Entity <b>'BLOCKVERTICALCONSTRAINTPARAMETER'</b>
 */
public class BlockVerticalConstraintParameter extends BlockLinearConstraintParameter<BlockVerticalConstraintParameter> {

    public BlockVerticalConstraintParameter(Document document) {
        super(document);
    }

    @Override
    protected void writeBody(DxfWriter w) {
        super.writeBody(w);
        // The own marker is written after everything the base writes, so the base data comes first
        // in the output.
        writeSubclassMarker(w, "AcDbBlockVerticalConstraintParameter");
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
        return "BLOCKVERTICALCONSTRAINTPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockVerticalConstraintParameter";
    }

    @Override
    protected BlockVerticalConstraintParameter createEmpty(Document document) {
        return new BlockVerticalConstraintParameter(document);
    }
}
