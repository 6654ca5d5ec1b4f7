package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A factory that creates objects for a document and an owner name.
 */
public interface AttributeFactory extends EntityByNameFactory {
    /**
     * Each method gets the target document and the owner's name for the created object.
     */
    public Line createLine(Document u, String owner);

    public DbObjectBase<?> createText(Document u, String owner);

    public DimensionEntity createDimension(Document u, String owner);
}
