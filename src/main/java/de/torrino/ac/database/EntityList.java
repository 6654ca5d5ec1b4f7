package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * An ordered list of entities of one document, such as the vertices of a polyline.
 *
 * @param <T> the type of the entities
 */
public interface EntityList<T extends EntityBase<?>> extends Iterable<T> {
    /**
     * @return the document the entities belong to
     */
    Document getDocument();

    /**
     * @param entity an entity to append
     */
    void add(T entity);
}
