package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;

/**
 * Erzeugt die Vertex- und Sequenzende-Entities eines Polyface-Netzes.
 */
final class PolyFaceMeshEntityFactory
        implements EntityByNameFactory {

    /**
     * Factory-Methode für die passende Entity
     *
     * @param owner      Dokument, dem die Entity angehören soll
     * @param descriptor DXF-Name der Entity
     * @return neue Entity
     */
    @Override
    public EntityBase<?> createByName(final Document owner, final String descriptor) {
        // A polyface mesh accepts only VERTEX and SEQEND; any other name throws a
        // DocumentException.
        switch (descriptor) {

        case "VERTEX":
            return new PolyFaceMeshVertex(owner);

        case "SEQEND":
            return new SequenceEnd(owner);

        default:
            throw new DocumentException("err!UnexpectedEntity4Polyline", descriptor);
        }
    }
}
