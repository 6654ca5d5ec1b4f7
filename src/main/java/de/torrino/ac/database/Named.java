package de.torrino.ac.database;

/**
 * Something that has a name.
 */
public interface Named {

    /**
     * Return the name.
     *
     * @return the name
     */
    String getName();
}
