package de.torrino.ac.database;

/**
 * A note that the model accessor creates.
 */
public final class Note {
}
