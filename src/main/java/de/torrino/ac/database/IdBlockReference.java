/*
 * Represents an ACIDBLOCKREFERENCE, a block reference linked to a Viewport. It draws the
 * referenced block through the block-reference transform and writes the usual insert fields, yet
 * reports the INSERT entity type and the AcDbBlockReference marker. When it is copied, its
 * viewport is cloned in SharedCreate mode, and a callback sets the field again once the clone
 * exists. Cloning into another database goes through map rather than cloneAndCopy.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Transform;

/**
 * A block reference that is tied to a viewport (ACIDBLOCKREFERENCE), e.g. a view label of a
 * drawing view.
 */
public class IdBlockReference extends BlockReference<IdBlockReference> {
    /**
     * The viewport this reference belongs to.
     */
    private Viewport sharedReference;

    public IdBlockReference(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        final IdBlockReference other = (IdBlockReference) source;
        if (other.sharedReference != null) {
            // The callback assigns the field again when the session produces the viewport clone,
            // so the link is set even if the clone appears after cloneWithMode returns.
            sharedReference = (Viewport) other.sharedReference.cloneWithMode(session, CloneMode.SharedCreate,
                    vp -> sharedReference = (Viewport) vp);
        }
    }

    public void setSharedReference(Viewport viewport) {
        this.sharedReference = viewport;
    }

    @Override
    public <S> void accept(EntityVisitor<S> visitor, S data) {
        visitor.visit(this, data);
    }

    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Draws the entities of the referenced block, placed by this reference.
     */
    @Override
    public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean showAll) {
        final Block block = getBlock();
        if (block != null) {
            // The caller's transform is combined with this reference's own transform (insert
            // point, scales, rotation), so the block's entities land where the reference places
            // them.
            block.draw(sink, transform.compose(computeTransform()), mode, showAll);
        }
    }

    @Override
    public void write(DxfWriter writer) {
        writeWithHeader(writer, true);
        // A reference without a block still writes group 2, with an empty name.
        writer.write(2, getBlock() != null ? getBlock().getName() : "");
        writer.writePoint(10, getInsertPoint());
        writer.write(41, getScaleX(), 1.0);
        writer.write(42, getScaleY(), 1.0);
        writer.write(43, getScaleZ(), 1.0);
        writer.writeAngle(50, getRotation(), 0.0);
        writeCommonFields(writer);
        writeAll(writer);
    }

    @Override
    public EntityType getEntityType() {
        // Reported as an INSERT, so code that dispatches on the entity type treats it like an
        // ordinary block reference.
        return EntityVisitor.INSERT;
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockReference";
    }

    @Override
    public String getDxfName() {
        return "ACIDBLOCKREFERENCE";
    }

    @Override
    public String getTypeName() {
        return "ACIDBLOCKREFERENCE";
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        // Only versions with an objects section take this entity.
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override
    protected IdBlockReference createEmpty(Document doc) {
        return new IdBlockReference(doc);
    }

    @Override
    public IdBlockReference cloneInto(Document doc) {
        // An entity belongs to its block; there is no existing one to take over in another
        // document.
        return null;
    }

    @Override
    protected IdBlockReference cloneIntoDatabase(CloneSession session, Document target) {
        // Uses map(session) instead of the cloneInto and cloneAndCopy sequence, since cloneInto
        // here always returns null.
        return map(session);
    }
}
