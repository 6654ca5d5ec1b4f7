package de.torrino.ac.fonts;

/**
 * A collection of fonts in which a document's font look-ups search (the {@code fontSet} argument
 * of the look-ups, {@code null} for the document's own fonts). Layout passes it through to the
 * look-ups without calling it.
 */
public interface FontSet {
}
