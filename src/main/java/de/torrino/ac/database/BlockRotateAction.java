/*
 * Stores the rotation parameter of a block rotate action as a coded value and carries it through
 * DXF. Under the AcDbBlockRotationAction subclass, group 94 reads the code and group 303 the value
 * text. writeBody emits the base-point action body, that subclass marker, and then the two groups
 * in that order. Expression evaluation visits the action through process.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

public class BlockRotateAction extends BlockActionWithBasePt {

    /**
     * Holds the code and value pair of the rotation; it starts as a CodedValue built from -1 until
     * groups 94 and 303 fill it.
     */
    private CodedValue rotation = new CodedValue(-1);

    public BlockRotateAction(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession v) {
        super.copyFrom(e, v);
        final BlockRotateAction other = (BlockRotateAction)e;
        rotation = other.rotation.getValue();
    }

    @Override
    public boolean readString(short code, String value, ReadContext l) {
        // Inside this subclass, groups 100 and 1001 leave the switch and go to the superclass, and
        // 303 is consumed here. Any other string group is refused with false rather than passed
        // up.
        if (l.isSubclass("AcDbBlockRotationAction")) {
            switch (code) {
                case 100:
                case 1001:
                    break;
                case 303:
                    rotation.value = value;
                    return true;
                default:
                    return false;
            }
        }
        return super.readString(code, value, l);
    }

    @Override
    public boolean readInt(short code, int value, ReadContext l) {
        if (l.isSubclass("AcDbBlockRotationAction")) {
            // Only group 94 is accepted here; other integer groups in this subclass return false
            // without reaching the superclass.
            if (code == 94) {
                rotation.code = value;
                return true;
            }
            return false;
        }
        return super.readInt(code, value, l);
    }

    @Override
    protected void writeBody(DxfWriter o) {
        super.writeBody(o);
        writeSubclassMarker(o, "AcDbBlockRotationAction");
        o.writeInt(94, rotation.getCode());
        o.writeString(303, rotation.getValueString());
    }

    public void setRotation(CodedValue x) {
        rotation = x.getValue();
    }

    @Override public void process(EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public BlockRotateAction createDefault(Document archive) {
        return null;
    }

    protected BlockRotateAction create(Document document) {
        return new BlockRotateAction(document);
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
        return "BLOCKROTATEACTION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockRotateAction";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

    @Override public DbEntity cloneInto(Document document) {
        return createDefault(document);
    }
}
