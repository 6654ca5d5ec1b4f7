package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * A MINSERT entity: a block reference repeated in rows and columns.
 */
public class MInsert extends BlockReference<MInsert> {
    private int columnCount = 1;
    private int rowCount = 1;
    private double columnSpacing;
    private double rowSpacing;

    /**
     * @param doc the owning document
     */
    public MInsert(final Document doc) {
        super(doc);
    }

    /**
     * @param columnCount the new number of columns
     */
    public void setColumnCount(final int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * @param rowCount the new number of rows
     */
    public void setRowCount(final int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * @param columnSpacing the new distance between the columns
     */
    public void setColumnSpacing(final double columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    /**
     * @param rowSpacing the new distance between the rows
     */
    public void setRowSpacing(final double rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        // SimpleEntityVisitor has no method for this entity type.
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
        // The spacing is measured in the rotated, unscaled system of the reference, so the offset
        // of a copy is divided by the scale it is multiplied with afterwards.
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                final Transform copy = placed.compose(TransformFactory.translation(
                        getScaleX() == 0 ? 0 : column * columnSpacing / getScaleX(),
                        getScaleY() == 0 ? 0 : row * rowSpacing / getScaleY(), 0.0));
                for (EntityBase<?> e : block.getChildren()) {
                    e.draw(sink, copy, mode, showAll);
                }
            }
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
        return "AcDbMInsertBlock";
    }

    @Override
    protected MInsert createEmpty(final Document doc) {
        return new MInsert(doc);
    }
}
