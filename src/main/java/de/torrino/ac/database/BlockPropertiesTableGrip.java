/*
 * Describes the block properties table grip type by returning fixed metadata: its DXF name and
 * subclass marker, acceptance of every document version, no class capabilities, Venial importance
 * and name-only privacy flags. process passes this grip to the visitor, createEmpty builds a fresh
 * grip through newInstance, cloneInto hands off to newEmptyCopy, and writeBody emits only what
 * BlockGrip writes.
 */
package de.torrino.ac.database;

/**
 * Block properties table grip, a {@link BlockGrip}.
 */
public class BlockPropertiesTableGrip extends BlockGrip {

    /* ******************************************************************
     * Constructors
     * ****************************************************************** */

    public BlockPropertiesTableGrip(de.torrino.drawing.Document document) {
        super(document);

    }

    /**
     * Accepts every DocumentVersion passed in.
     */
    @Override protected boolean supports(de.torrino.drawing.DocumentVersion dv) {
        return true;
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
        return "BLOCKPROPERTIESTABLEGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockPropertiesTableGrip";
    }

    @Override
    protected DbEntity createEmpty(de.torrino.drawing.Document d) {
        return newInstance(d);
    }

    @Override
    public DbEntity cloneInto(de.torrino.drawing.Document d) {
        return newEmptyCopy(d);
    }

    public BlockPropertiesTableGrip newEmptyCopy(de.torrino.drawing.Document targetDocument) {
        return null;
    }

    /**
     * Protected, so a subclass can make createEmpty return its own type.
     */
    protected BlockPropertiesTableGrip newInstance(
        de.torrino.drawing.Document d) {
        return new BlockPropertiesTableGrip(d);
    }

    @Override protected void writeBody(unnamed.DxfWriter o) {
        super.writeBody(o);

    }

}
