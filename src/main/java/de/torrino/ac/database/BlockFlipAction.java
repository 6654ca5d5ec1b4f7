/*
 * A flip action with four coded values in the AcDbBlockFlipAction section, which follows the block
 * action data. Int groups 92 to 95 set the codes and string groups 301 to 304 set the texts, each
 * mapped to an item by subtracting the first code of its range. writeBody writes the four codes
 * and then the four texts, numbering the groups by list position.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ObjectList;
import unnamed.ReadContext;

public class BlockFlipAction extends BlockAction {

    public BlockFlipAction(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        final BlockFlipAction other = (BlockFlipAction) source;
        // Refills this action's items from the source's items mapped through CodedValue.getValue.
        this.items.copyFrom(EmptyIterators.mapped(other.items, CodedValue::getValue));
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockFlipAction")) {
            switch (groupCode) {
                // The marker and 1001 leave the switch and reach the superclass; other unknown
                // strings in this section return false.
                case 100:
                case 1001:
                    // handled by the base class
                    break;
                case 301:
                case 302:
                case 303:
                case 304: {
                    // Example: 304 - 301 = 3 sets the text of the last item.
                    items.get(groupCode - 301).value = value;
                    return true;
                }
                default:
                    return false;
            }
        }
        return super.readString(groupCode, value, context);
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockFlipAction")) {
            switch (groupCode) {
                case 92:
                case 93:
                case 94:
                case 95: {
                    // Example: 92 - 92 = 0 sets the code of the first item.
                    items.get(groupCode - 92).code = value;
                    return true;
                }

            }
        } else {
            return super.readInt(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(DxfWriter writer) {
        super.writeBody(writer);

        writeSubclassMarker(writer, "AcDbBlockFlipAction");
        // The codes go out first for all items and then the texts, each counted up from the start
        // of its range; the readers accept the two halves in either order.
        int codeGroup = 92;
        for (final CodedValue item : items) {
            writer.writeInt(codeGroup++, item.getCode());
        }

        int valueGroup = 301;
        for (final CodedValue item : items) {
            writer.writeString(valueGroup++, item.getValueString());
        }
    }

    public ObjectList<CodedValue> getItems() {
        // Returns the live list, so edits made through it change what is written.
        return items;
    }

    @Override
    public void process(final EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public BlockFlipAction cloneInto(Document document) {
        return null;
    }

    protected BlockFlipAction instantiate(Document document) {
        return new BlockFlipAction(document);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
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
        return "BLOCKFLIPACTION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockFlipAction";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return instantiate(document);
    }

    public DbEntity createEmptyBase(Document document) {
        return createEmpty(document);
    }

    /**
     * Sized to four at construction, which is the range the readers index.
     */
    private final ObjectList<CodedValue> items = ObjectList.generate(4, CodedValue::new);
}
