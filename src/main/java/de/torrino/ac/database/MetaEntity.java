package de.torrino.ac.database;

/**
 * The type of a meta entity of a model (an instance placed from a block definition), as the model accessors create it.
 */
public interface MetaEntity {
}
