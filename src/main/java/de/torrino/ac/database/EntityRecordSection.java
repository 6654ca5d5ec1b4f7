package de.torrino.ac.database;

import java.util.ArrayDeque;
import java.util.Deque;

import de.torrino.drawing.Document;
import de.torrino.drawing.DxfException;

import unnamed.ContentHandler;
import unnamed.DxfReader;
import unnamed.ReadContext;

/**
 * A DXF section of entities (BLOCKS, ENTITIES).
 * <p>
 * The section owns the records of its top level. An entity that owns sub-entities (a block, a
 * polyline, an insert with attributes) owns the records that follow it, up to the first one it
 * does not take (ENDBLK, SEQEND), which gives the following records back to its own owner. Each
 * record is created by the factory of its owner and handed to that owner when its groups are read.
 * </p>
 */
abstract class EntityRecordSection extends DxfSection implements EntityOwner {

    /** The owners of the records being read, the innermost first, the section last. */
    private final Deque<EntityOwner> owners = new ArrayDeque<>();

    EntityRecordSection(Document document, String sectionName) {
        super(document, sectionName);
    }

    @Override
    void readSection(DxfReader reader) throws DxfException {
        owners.clear();
        owners.push(this);
        reader.readInto(this);
    }

    /**
     * Creates the entity with the factory of its owner. Names the factory does not know are noted
     * in the drawing, and their records are skipped.
     */
    @Override
    public ContentHandler createRecord(String type) {
        final EntityBase<?> entity = owners.peek().getFactory().createByName(getDocument(), type);
        if (entity == null) {
            getDocument().registerObjectType(type);
        }
        return entity;
    }

    /**
     * Hands the entity to its owner; a proto entity (POLYLINE, DIMENSION) first becomes the entity
     * its groups describe. An entity of the top level (a block, an entity of the ENTITIES section)
     * is attached after all sections are read.
     */
    @Override
    public void endRecord(ContentHandler record, ReadContext context) {
        EntityBase<?> entity = (EntityBase<?>) record;
        if (entity instanceof ProtoEntity) {
            entity = ((ProtoEntity<?>) entity).createEntity(context, false);
        }
        if (!owners.peek().accept(entity)) {
            if (owners.size() > 1) {
                owners.pop();
            }
        } else {
            if (owners.peek() == this) {
                // Taken by the drawing: attached, with what it owns, once its references are read.
                context.defer(entity::attach);
            }
            if (entity.asOwner() != null) {
                owners.push(entity.asOwner());
            }
        }
    }
}
