package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * OLEFRAME.
 */
public class OleFrame extends OleEntity {

    /**
     * Erzeugt ein OLEFRAME.
     *
     * @param owner Owning document for this object
     */
    protected OleFrame(Document owner) {
        super(owner);
    }

    /**
     * Implementation of the VisitorPattern.
     *
     * @param visitor Visitor for this entity
     * @param data    Optional user data
     */
    @Override
    public void accept(EntityVisitor visitor, Object data) {
        visitor.visit(this, data);
    }

    /**
     * Liefert den Typcode
     *
     * @return Typcode
     */
    @Override
    public EntityType getEntityType() {
        // The type code is OLE2FRAME, although the DXF name below is OLEFRAME.
        return EntityVisitor.OLE2FRAME;
    }

    /**
     * Liefert eine neue Instanz.
     *
     * @param owner Owning document for the copy
     * @return new entity
     */
    protected OleFrame copyOleFrame(Document owner) {
        // Returns an empty frame; flags, name and OLE data are filled in later by copyFrom.
        return new OleFrame(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DbEntity createEmpty(Document owner) {
        return copyOleFrame(owner);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean supports(DocumentVersion version) {
        // Returns false from DocumentVersion.OLEFRAME_LIMIT onward, so only older versions see
        // this entity.
        return ! version.isAtLeast(DocumentVersion.OLEFRAME_LIMIT);
    }

    /** {@inheritDoc} */
    @Override
    protected void writeSubclassData(DxfWriter out) {
    }

    /**
     * Liefert den Namen der Entity.
     *
     * @return Name der Entity
     */
    @Override
    public String getSubclassMarker() {
        // Entity name used for the header, distinct from the DXF name OLEFRAME.
        return "AcDbOleFrame";
    }

    /**
     * Accepts a renderer.
     *
     * @param forwarder Forwarder for this entity
     */
    @Override
    public void accept(final SimpleEntityVisitor forwarder) {
        forwarder.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        // Reports every privacy flag for this entity.
        return PrivacyLeakFlags.ALL;
    }

    /** {@inheritDoc} */
    @Override
    public String getDxfName() {
        return "OLEFRAME";
    }
}
