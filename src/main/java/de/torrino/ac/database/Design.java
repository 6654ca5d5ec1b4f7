package de.torrino.ac.database;

/**
 * A design (a set of drawings) that the model accessor creates.
 */
public final class Design {
}
