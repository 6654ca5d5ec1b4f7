package de.torrino.ac.database;

/**
 * The type of an index object of a model, as the model accessors create it.
 */
public interface Index {
}
