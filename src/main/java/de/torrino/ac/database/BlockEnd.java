package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;

/**
 * The ENDBLK entity closing the entities of a block.
 */
public class BlockEnd extends EntityBase<BlockEnd> {
    /**
     * @param doc the owning document
     */
    public BlockEnd(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final EntityVisitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // Nothing to draw: the entity has no outline of its own.
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.BLOCK_END;
    }

    /**
     * @return "ENDBLK"
     */
    public String getDxfName() {
        return "ENDBLK";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockEnd";
    }
}
