package de.torrino.ac.database;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The non-graphical objects that are active in a document, e.g. the extension dictionaries of
 * its active objects.
 */
public class ObjectIndex {
    private final Set<DbObjectBase<?>> entries = new LinkedHashSet<>();

    /**
     * Add an object; an object already present is kept once.
     *
     * @param object the object
     */
    public void addEntry(DbObjectBase<?> object) {
        entries.add(object);
    }

    /**
     * Remove an object.
     *
     * @param object the object
     */
    public void removeEntry(DbObjectBase<?> object) {
        entries.remove(object);
    }
}
