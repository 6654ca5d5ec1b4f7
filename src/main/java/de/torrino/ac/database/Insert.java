package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;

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
    public void accept(final EntityVisitor2 visitor) {
        // EntityVisitor2 has no method for this entity type.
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
}
