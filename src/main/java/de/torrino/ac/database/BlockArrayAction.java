/*
 * An array action holding four coded values plus a row spacing and a column spacing, stored in the
 * AcDbBlockArrayAction section after the block action data. Int groups 92 to 95 set the codes and
 * string groups 301 to 304 set the texts of the four items by position, and the spacings come from
 * doubles 140 and 141. writeBody walks the item list twice, numbering groups from 92 and from 301,
 * so the order of the items fixes the codes written.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ObjectList;
import unnamed.ReadContext;

public class BlockArrayAction extends BlockAction {

    public BlockArrayAction(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        BlockArrayAction other = (BlockArrayAction) source;
        // Fills this action's item list from the source items mapped through CodedValue.getValue,
        // then takes both spacings.
        this.items.copyFrom(EmptyIterators.mapped(other.items, CodedValue::getValue));
        this.rowSpacing = other.rowSpacing;
        this.columnSpacing = other.columnSpacing;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockArrayAction")) {
            switch (groupCode) {
                // Marker and 1001 groups break out of the switch and go to the superclass; any
                // other unhandled string inside this section returns false.
                case 100:
                case 1001:
                    // handled by the base class
                    break;
                case 301:
                case 302:
                case 303:
                case 304: {
                    // The code offset picks the item: 303 - 301 = 2, so a 303 group sets the text
                    // of the third item.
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
        if (context.isSubclass("AcDbBlockArrayAction")) {
            switch (groupCode) {
                case 92:
                case 93:
                case 94:
                case 95: {
                    // The same positional mapping applies to codes: 94 - 92 = 2 sets the code of
                    // the third item.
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
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockArrayAction")) {
            switch (groupCode) {
                case 140: {
                    this.rowSpacing = value;
                    return true;
                }
                case 141: {
                    this.columnSpacing = value;
                    return true;
                }
            }
        } else {
            return super.readDouble(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(DxfWriter writer) {
        super.writeBody(writer);

        writeSubclassMarker(writer, "AcDbBlockArrayAction");
        // Group numbers follow list position: with four items the codes go out as 92, 93, 94 and
        // 95 and the texts as 301 to 304, matching the readers.
        int codeGroup = 92;
        for (final CodedValue item : items) {
            writer.writeInt(codeGroup++, item.getCode());
        }

        int valueGroup = 301;
        for (final CodedValue item : items) {
            writer.writeString(valueGroup++, item.getValueString());
        }

        writer.writeDouble(140, this.rowSpacing);
        writer.writeDouble(141, this.columnSpacing);
    }

    public ObjectList<CodedValue> getItems() {
        // Returns the action's own list rather than a snapshot, so changes made through it show up
        // in the next writeBody.
        return items;
    }

    public void setRowSpacing(double rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setColumnSpacing(double columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void process(final EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public BlockArrayAction cloneInto(Document document) {
        return null;
    }

    protected BlockArrayAction instantiate(Document document) {
        return new BlockArrayAction(document);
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
        return "BLOCKARRAYACTION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockArrayAction";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return instantiate(document);
    }

    public DbEntity createEmptyBase(Document document) {
        return createEmpty(document);
    }

    /**
     * Created with four items up front, so the readers can index 0 to 3 without adding entries
     * first.
     */
    private final ObjectList<CodedValue> items = ObjectList.generate(4, CodedValue::new);
    private double rowSpacing;
    private double columnSpacing;
}
