package de.torrino.ac.database;

/**
 * A listener to the objects added to, removed from or replaced in an {@link ObjectContainer}.
 *
 * @param <T> the element type
 */
public interface ContainerListener<T extends DbEntity<?>> {

    /**
     * Called after an object was added.
     *
     * @param container the container
     * @param object    the new object
     */
    void onAdded(ObjectContainer<? extends T> container, T object);

    /**
     * Called after an object was removed.
     *
     * @param container the container
     * @param object    the removed object
     */
    void onRemoved(ObjectContainer<? extends T> container, T object);

    /**
     * Called after an object was replaced by another one.
     *
     * @param container the container
     * @param replaced  the replaced object
     * @param object    the object that took its place
     */
    void onReplaced(ObjectContainer<? extends T> container, T replaced, T object);

    /**
     * Return the object this listener acts for.
     *
     * @return the owner of this listener
     */
    Object getOwner();
}
