/*
 * Represents the horizontal form of the linear block constraint parameter. It inherits every
 * stored field and all DXF reading from the linear base. On writing it appends its own subclass
 * marker after the base body. It reports fixed values for type name, marker, capabilities and
 * severity, and builds fresh instances through createEmpty, which goes through createCopy.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * Entity <b>'BLOCKHORIZONTALCONSTRAINTPARAMETER'</b>
 */
public class BlockHorizontalConstraintParameter extends BlockLinearConstraintParameter {

    public BlockHorizontalConstraintParameter(Document document) {
        super(document);
    }

    @Override
    protected void writeBody(DxfWriter w) {
        // The base body is written first so that this subclass marker follows the linear
        // parameter's group codes.
        super.writeBody(w);
        writeSubclassMarker(w, "AcDbBlockHorizontalConstraintParameter");
    }

    @Override
    public void process(EvalExpressionVisitor visitor) {
        // Calls the visitor's overload for this concrete type.
        visitor.visit(this);
    }

    public BlockHorizontalConstraintParameter cloneInto(Document document) {
        return null;
    }

    protected BlockHorizontalConstraintParameter createCopy(Document document) {
        return new BlockHorizontalConstraintParameter(document);
    }

    @Override
    protected boolean supports(DocumentVersion context) {
        // Accepted for every document version.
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
        return "BLOCKHORIZONTALCONSTRAINTPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockHorizontalConstraintParameter";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        // The result has only the document and the field defaults set by the constructors.
        return createCopy(document);
    }

    public DbEntity createEmptyEntity(Document document) {
        return createEmpty(document);
    }
}
