package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.Document;

/**
 * The objects of a document (or of one of its tables) in the order they were added. Listeners
 * are told about every entry added or removed.
 *
 * @param <T> the entry type
 */
public class ObjectRegistry<T> implements CollectionEvent<T>, Iterable<T> {
    /**
     * The document the entries belong to.
     */
    private final Document document;
    /**
     * The entries in the order they were added.
     */
    final List<T> items = new ArrayList<>();
    private final List<CollectionListener<? super T>> listeners = new LinkedList<>();

    public ObjectRegistry(Document document) {
        this.document = document;
    }

    /**
     * Add an entry and tell the listeners.
     *
     * @param entry the new entry
     */
    public void add(T entry) {
        items.add(entry);
        // A copy of the listener list lets listeners remove themselves while being notified.
        for (CollectionListener<? super T> l : new ArrayList<>(listeners)) {
            l.onAdded(this, entry);
        }
    }

    /**
     * Remove an entry and tell the listeners. Nothing happens if it is not registered.
     *
     * @param entry the entry to remove
     * @return {@code true} if the entry was removed
     */
    public boolean remove(T entry) {
        if (!items.remove(entry)) {
            return false;
        }
        for (CollectionListener<? super T> l : new ArrayList<>(listeners)) {
            l.onRemoved(this, entry);
        }
        return true;
    }

    public boolean contains(Object entry) {
        return items.contains(entry);
    }

    /**
     * Return the entries.
     *
     * @return an unmodifiable view of the entries, in the order they were added
     */
    public List<T> getObjects() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public Iterator<T> iterator() {
        return getObjects().iterator();
    }

    public void addListener(CollectionListener<? super T> listener) {
        listeners.add(listener);
    }

    public void removeListener(CollectionListener<? super T> listener) {
        listeners.remove(listener);
    }

    /**
     * Remove the listeners that the given owner registered.
     *
     * @param owner the owner of the listeners to remove
     */
    public void removeListenersOf(Object owner) {
        listeners.removeIf(l -> l.getOwner() == owner);
    }

    /**
     * Remove all listeners. The entries stay.
     */
    public void clear() {
        listeners.clear();
    }

    /**
     * Give up all entries and listeners without notification, e.g. when the owner is detached
     * from the document.
     */
    public void release() {
        listeners.clear();
        items.clear();
    }
}
