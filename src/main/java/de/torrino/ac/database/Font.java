package de.torrino.ac.database;

/**
 * The type of a font object of a model, as the model accessors create it.
 */
public interface Font {
}
