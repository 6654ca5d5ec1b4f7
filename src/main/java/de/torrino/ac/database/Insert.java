package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import de.torrino.drawing.DocumentVersion;
import unnamed.DxfWriter;

/**
 * An INSERT entity: a reference to a block, placed by insertion point, scale and rotation.
 */
public class Insert extends BlockReference<Insert> {
    /**
     * @param doc the owning document
     */
    public Insert(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        // SimpleEntityVisitor has no method for this entity type, the visitor of DWG reading has one
        if (visitor instanceof DwgEntityVisitor) {
            ((DwgEntityVisitor) visitor).visit(this);
        }
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        final Block block = getBlock();
        if (block == null) {
            return;
        }
        final Transform placed = transform.compose(computeTransform());
        for (EntityBase<?> e : block.getChildren()) {
            e.draw(sink, placed, mode, showAll);
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.INSERT;
    }

    /**
     * @return "INSERT"
     */
    public String getDxfName() {
        return "INSERT";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockReference";
    }

    /**
     * Writes the INSERT groups, followed by the attributes and their SEQEND if there are any.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        if (hasAttributes()) {
            writer.writeShort(66, 1);
        }
        writer.writeString(2, block != null ? block.getName() : "");
        writer.writePoint(10, getInsertPoint());
        writer.writeDouble(41, getScaleX(), 1.0);
        writer.writeDouble(42, getScaleY(), 1.0);
        writer.writeDouble(43, getScaleZ(), 1.0);
        writer.writeAngle(50, getRotation(), 0.0);
        writeCommonFields(writer);
        writeAll(writer);
        if (hasAttributes()) {
            for (AttributeEntity attribute : getAttributes()) {
                attribute.write(writer);
            }
            getAttributeSequenceOrCreate().write(writer);
        }
    }

    @Override
    protected Insert createEmpty(final Document doc) {
        return new Insert(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }
}
