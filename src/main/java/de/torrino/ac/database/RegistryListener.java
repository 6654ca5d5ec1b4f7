package de.torrino.ac.database;

/**
 * A listener to the changes of an {@link ObjectRegistry}.
 *
 * @param <T> the entry type
 */
public interface RegistryListener<T> {

    /**
     * Called after an entry was added.
     *
     * @param event the changed registry
     * @param added the new entry
     */
    void onEntryAdded(RegistryEvent<? extends T> event, T added);

    /**
     * Called after an entry was removed.
     *
     * @param event   the changed registry
     * @param removed the removed entry
     */
    void onEntryRemoved(RegistryEvent<? extends T> event, T removed);

    /**
     * Called after an entry was replaced by another one.
     *
     * @param event    the changed registry
     * @param replaced the entry that was replaced
     * @param added    the entry that took its place
     */
    void onEntryReplaced(RegistryEvent<? extends T> event, T replaced, T added);

    /**
     * Return the object this listener acts for.
     *
     * @return the object behind this listener
     */
    Object getSelf();
}
