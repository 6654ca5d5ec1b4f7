/*
 * Holds a version number and a reference to a block table record, and moves them between DXF
 * groups and memory: group 70 is the version and group 340 the handle of the record. Reading
 * resolves the handle through the read context once the referenced object is known. Writing emits
 * the header followed by both groups. Copying clones the referenced record in shared mode.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.NumericUtil;
import unnamed.ReadContext;

/**
 * <tt>BLOCKREPRESENTATION_DATA</tt>
 *
 */
public class BlockRepresentationData extends DbObjectBase {

    /** Version */
    private int version = 1;

    /** Block representation */
    private BlockTableRecord representation;

    /**
     * Creates a {@link BlockRepresentationData}
     *
     * @param archive the associated document
     */
    public BlockRepresentationData(Document archive) {
        super(archive);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession v) {
        super.copyFrom(e, v);
        final BlockRepresentationData other = (BlockRepresentationData)e;

        version = other.version;
        if (other.representation != null) {
            // The record is cloned through the session in shared-create mode, and the field is set
            // in the callback, so representation keeps its previous value until the session
            // delivers the clone.
            v.cloneWithMode(other.representation.getHandle(), CloneMode.SharedCreate,
                    (o, c) -> representation = c.getObject(BlockTableRecord.class)
            );
        }
    }

    /**
     * Sets the version.
     *
     * @param version the version to set
     */
    public void setVersion(int version) {
        // Keeps only the low 16 bits, matching the unsigned 16-bit write of group 70; for example,
        // 0x10005 is stored as 5.
        this.version = version & 0xFFFF;
    }

    /**
     * Sets the representation.
     *
     * @param representation the representation to set
     */
    public void setRepresentation(BlockTableRecord representation) {
        // Rejects a record from another document before storing it; the cast also requires the
        // argument to be a DrawingObject.
        checkSameDocumentAs((DrawingObject) representation);
        this.representation = representation;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext l) {
        if (code == 70) {
            version = NumericUtil.unsignedShort(value);
            return true;
        }
        return super.readShort(code, value, l);
    }

    @Override
    public boolean readString(short code, String value, ReadContext l) {
        if (code == 340) {
            // Delay the adding
            l.resolveHandle(Long.valueOf(ObjectHandle.parseHandleOrZero(value)), h -> representation = h.getObject(BlockTableRecord.class));
        }
        return super.readString(code, value, l);
    }

    @Override
    public void write(DxfWriter o) {
        writeHeader(o);
        o.writeUInt16(70, version);
        o.writeReference(340, representation);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.eraseCloningDisableSet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.CLASS_FLAGS;
    }

    public BlockRepresentationData createDefault(Document archive) {
        return null;
    }

    protected BlockRepresentationData create(Document document) {
        return new BlockRepresentationData(document);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDxfName() {
        return "ACDB_BLOCKREPRESENTATION_DATA";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockRepresentationData";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

    @Override public DbEntity cloneInto(Document document) {
        return createDefault(document);
    }
}
