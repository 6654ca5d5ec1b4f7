package de.torrino.ac.database;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The objects of a document that follow changes of the document's settings, e.g. the sun of a
 * solid's properties.
 */
public class ObjectTracker {
    private final Set<DbEntity<?>> tracked = new LinkedHashSet<>();

    /**
     * Start tracking an object; an object already tracked is kept once.
     *
     * @param object the object
     */
    public void register(DbEntity<?> object) {
        tracked.add(object);
    }

    /**
     * Stop tracking an object.
     *
     * @param object the object
     */
    public void unregister(DbEntity<?> object) {
        tracked.remove(object);
    }
}
