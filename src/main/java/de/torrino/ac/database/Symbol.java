package de.torrino.ac.database;

/**
 * The type of a symbol object of a model, as the model accessors create it.
 */
public interface Symbol {
}
