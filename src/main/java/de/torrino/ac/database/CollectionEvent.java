package de.torrino.ac.database;

/**
 * The source of the notifications a {@link CollectionListener} receives: a collection whose
 * elements are added, removed or replaced.
 *
 * @param <T> the element type
 */
public interface CollectionEvent<T> {
}
