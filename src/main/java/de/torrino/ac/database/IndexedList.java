package de.torrino.ac.database;

/**
 * Marks entities whose texts are indexed for searching. Such an entity takes the text style that a
 * reader resolves for it.
 */
public interface IndexedList extends TextStyleVisitor {
}
