package de.torrino.ac.database;

/**
 * The type of an entry (an element of a model's tables), as the model accessors create it.
 */
public interface Entry {
}
