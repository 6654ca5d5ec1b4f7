/*
 * Describes a raster image entity: both visitor forms call the visitor's overload for this class,
 * it reports the IMAGE entity type and the AcDbRasterImage subclass marker, and it builds empty
 * instances of its own class.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * An IMAGE entity: a raster image placed in the drawing.
 */
public class RasterImage extends ImageEntity<RasterImage> {
    /**
     * @param doc the owning document
     */
    public RasterImage(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.IMAGE;
    }

    /**
     * @return "IMAGE"
     */
    public String getDxfName() {
        return "IMAGE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbRasterImage";
    }

    @Override
    protected RasterImage createEmpty(final Document doc) {
        // The empty instance belongs to the document passed in, which need not be this entity's
        // document.
        return new RasterImage(doc);
    }
}
