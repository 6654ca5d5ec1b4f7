/*
 * Represents the SEQEND marker that closes a SEQUENCE. It draws nothing and reports no
 * DocumentVersion as supported. On output it writes only its header and the shared data, through
 * writeWithHeader and then writeAll.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import unnamed.DxfWriter;
import unnamed.Transform;

/**
 * The end of a SEQUENCE.
 */
public class SequenceEnd extends EntityBase {

    public SequenceEnd(Document doc) {
        super(doc);
    }

    /**
     * createEmpty calls this, so an empty copy is a fresh SequenceEnd for the given document.
     */
    protected SequenceEnd create(Document doc) {
        return new SequenceEnd(doc);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void accept(EntityVisitor visitor, Object callCtx) {
        // Visiting with an EntityVisitor only logs a warning; no conversion takes place.
        Debug.warn("OOPS. Trying to convert SEQEND!");
    }

    @Override
    public String getSubclassMarker() {
        // SEQEND writes no subclass marker, so an empty string is returned.
        return "";
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.SEQEND;
    }

    @Override
    public void write(final DxfWriter wc) {
        writeWithHeader(wc, true);
        writeAll(wc);
    }

    @Override
    public void draw(final Point3DSink gr, final Transform trf, final StartMode mode, final boolean doReport) {

    }

    @Override
    public String getDxfName() {
        return "SEQEND";
    }

    @Override
    public void accept(final SimpleEntityVisitor p) {
        // Unlike the other accept, this one hands the entity to the visitor.
        p.visit(this);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override
    protected DbEntity createEmpty(final Document doc) {
        return this.create(doc);
    }
}
