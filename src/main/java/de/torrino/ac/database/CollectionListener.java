package de.torrino.ac.database;

/**
 * A listener to the changes of a collection of database objects.
 *
 * @param <T> the element type
 */
public interface CollectionListener<T> {

    /**
     * Called after an element was added.
     *
     * @param source the changed collection
     * @param added  the new element
     */
    void onAdded(CollectionEvent<? extends T> source, T added);

    /**
     * Called after an element was removed.
     *
     * @param source  the changed collection
     * @param removed the removed element
     */
    void onRemoved(CollectionEvent<? extends T> source, T removed);

    /**
     * Called after an element was replaced by another one.
     *
     * @param source   the changed collection
     * @param replaced the element that was replaced
     * @param added    the element that took its place
     */
    void onReplaced(CollectionEvent<? extends T> source, T replaced, T added);

    /**
     * Return the object this listener acts for. Collections use it to find and drop the
     * listeners of an owner.
     *
     * @return the owner of this listener
     */
    Object getOwner();
}
