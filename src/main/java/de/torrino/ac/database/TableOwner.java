package de.torrino.ac.database;

/**
 * The owner of a set of table styles.
 */
public interface TableOwner {

    /**
     * Return the clone session used when the styles are copied.
     *
     * @return the clone session
     */
    CloneSession getCopyContext();
}
