/*
 * Represents a drawing object whose only own state is a flags value, written as DXF group 70 after
 * the common header and read back from the same group. A new instance built with just a document
 * starts with flags 1. copyFrom carries the flags over to a copy, and createEmpty obtains its
 * blank instance through newInstance.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.NumericUtil;
import unnamed.ReadContext;

/**
 * Class for dynamic block purge preventer.
 */
public class DynamicBlockPurgePreventer extends DbObjectBase {
    /**
     * Holds an unsigned 16-bit value when set by setFlags or readShort; the two-argument
     * constructor stores its argument unmasked.
     */
    private int flags;

    public DynamicBlockPurgePreventer(Document doc) {
        this(doc, 1);
    }

    public DynamicBlockPurgePreventer(Document doc, int flags) {
        super(doc);
        this.flags = flags;
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        // The cast requires the source to be of this class and fails with ClassCastException for
        // any other entity.
        DynamicBlockPurgePreventer other = (DynamicBlockPurgePreventer) source;
        this.flags = other.flags;
    }

    protected DynamicBlockPurgePreventer newInstance(Document doc) {
        return new DynamicBlockPurgePreventer(doc);
    }

    @Override
    protected boolean supports(DocumentVersion targetVersion) {
        return true;
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.eraseCloningDisableSet;
    }

    @Override
    public String getDxfName() {
        return "ACDB_DYNAMICBLOCKPURGEPREVENTER_VERSION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbDynamicBlockPurgePreventer";
    }

    public void setFlags(int flags) {
        // Keeps only the low 16 bits, so 0x12345 becomes 0x2345 and -1 becomes 0xffff.
        this.flags = flags & 0xffff;
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        if (groupCode == 70) {
            // The short is widened as unsigned, so a stored -1 is read back as 65535 and stays
            // within the range that setFlags produces.
            flags = NumericUtil.unsignedShort(value);
            return true;
        } else {
            // Every other group code goes to the superclass.
            return super.readShort(groupCode, value, context);
        }
    }

    @Override
    protected DbEntity createEmpty(Document doc) {
        return this.newInstance(doc);
    }

    @Override
    public DbEntity cloneInto(Document doc) {
        return this.newEntity(doc);
    }

    public DynamicBlockPurgePreventer newEntity(Document doc) {
        return null;
    }

    @Override
    public void write(DxfWriter writer) {
        writeHeader(writer);
        // Writes the flags as group 70 after the header, the group readShort accepts.
        writer.writeShort(70, flags);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.CLASS_FLAGS;
    }
}
