/*
 * Factory that builds an entity for a document from a name string.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Entity factory interface.
 */
public interface EntityByNameFactory {

	EntityBase<?> createByName(Document document, String name);
}
