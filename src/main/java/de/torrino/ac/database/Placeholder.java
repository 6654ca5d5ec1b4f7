package de.torrino.ac.database;

/**
 * An empty placeholder class.
 */
class Placeholder {
}
