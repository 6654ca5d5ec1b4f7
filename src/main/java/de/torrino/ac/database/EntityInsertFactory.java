/*
 * Restricts the entities that may follow an INSERT to ATTRIB and SEQEND, creating them through the
 * document's own entity factory.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;

/**
 * {@link EntityByNameFactory} for entities in INSERT
 */
final class EntityInsertFactory implements EntityByNameFactory {

    @Override
    public EntityBase<?> createByName(Document doc, String name) {
        switch (name) {
            case "ATTRIB":
            case "SEQEND":
                return doc.getEntityFactory().createByName(doc, name);
            default:
                // Any other entity name stops reading with a DocumentException.
                throw new DocumentException("err!UnexpectedEntity4Insert", name);
        }
    }
}
