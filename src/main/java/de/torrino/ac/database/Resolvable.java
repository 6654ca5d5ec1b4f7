package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * An object that can be looked up by its name in another document.
 */
public interface Resolvable {

    /**
     * Find the object of the same name in a document.
     *
     * @param doc the document to search
     * @return the object found, or {@code null}
     */
    DbEntity<?> lookupIn(Document doc);
}
