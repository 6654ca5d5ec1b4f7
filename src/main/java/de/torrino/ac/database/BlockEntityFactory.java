package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;

final class BlockEntityFactory implements EntityByNameFactory
{
    /**
     * Creates an entity (of the name {@code name}) in a specific drawing
     * (represented by {@code document}).
     *
     * @param document   the drawing where the entity is created
     * @param name the name of the entity to create
     * @return the new entity
     */

    @Override
    public EntityBase<?> createByName(Document document, String name)
    {
        // Only "BLOCK" is accepted; it is created by the document's own factory. Any other name
        // throws DocumentException.
        if ("BLOCK".equals(name))
        {
            return document.getEntityFactory().createByName(document, name);
        }
        else
        {
            throw new DocumentException("err!UnexpectedEntity4Blocks", name);
        }
    }
}
