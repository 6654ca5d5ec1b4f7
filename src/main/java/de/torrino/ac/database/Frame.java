package de.torrino.ac.database;

/**
 * The type of a frame object of a model, as the model accessors create it.
 */
public interface Frame {
}
