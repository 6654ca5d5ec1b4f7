package de.torrino.ac.database;

import java.util.List;

import de.torrino.drawing.Document;

/**
 * A container of database objects that tells listeners about the objects added and removed.
 *
 * @param <T> the element type
 */
public interface ObjectContainer<T> extends Iterable<T> {

    /**
     * Add an object to this container.
     *
     * @param object the object, which must be of the element type
     */
    void addObject(DbEntity<?> object);

    /**
     * Return the elements as a list.
     *
     * @return the elements
     */
    List<T> asList();

    void addListener(ContainerListener<? super T> listener);

    boolean removeListener(ContainerListener<? super T> listener);

    /**
     * Return the document the elements belong to.
     *
     * @return the document
     */
    Document getDocument();
}
