package de.torrino.ac.database;

/**
 * The type of a state object of a model, as the model accessors create it.
 */
public interface State {
}
