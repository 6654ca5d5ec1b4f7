/*
 * Describes the block radial constraint parameter, a BlockLinearConstraintParameter, by returning
 * fixed metadata. Its type name and subclass marker are both AcDbBlockRadialConstraintParameter,
 * it has its own DXF name, and it accepts every document version. It has no class capabilities,
 * Venial importance and name-only privacy flags. process passes this parameter to the visitor,
 * createEmpty builds a new instance through newInstance, and cloneInto hands off to newEmptyCopy.
 */
package de.torrino.ac.database;

/**
 * Block radial constraint parameter, a {@link BlockLinearConstraintParameter}.
 */
public class BlockRadialConstraintParameter extends BlockLinearConstraintParameter {

    /* ******************************************************************
     * Constructors
     * ****************************************************************** */

    public BlockRadialConstraintParameter(de.torrino.drawing.Document document) {
        super(document);

    }

    /**
     * Returns true whatever DocumentVersion is passed in.
     */
    @Override protected boolean supports(de.torrino.drawing.DocumentVersion dv) {
        return true;
    }

    @Override
    public String getTypeName() {
        return "AcDbBlockRadialConstraintParameter";
    }

    @Override
    public de.torrino.util.FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.emptySet;
    }


    @Override public void process(EvalExpressionVisitor visitor3) {
        visitor3.visit(this);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_ONLY;
    }

    @Override
    public String getDxfName() {
        return "BLOCKRADIALCONSTRAINTPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockRadialConstraintParameter";
    }

    @Override
    protected DbEntity createEmpty(de.torrino.drawing.Document d) {
        return newInstance(d);
    }

    @Override
    public DbEntity cloneInto(de.torrino.drawing.Document d) {
        return newEmptyCopy(d);
    }

    public BlockRadialConstraintParameter newEmptyCopy(de.torrino.drawing.Document targetDocument) {
        return null;
    }

    /**
     * Protected, so a subclass can make createEmpty return its own type.
     */
    protected BlockRadialConstraintParameter newInstance(
        de.torrino.drawing.Document d) {
        return new BlockRadialConstraintParameter(d);
    }
}
