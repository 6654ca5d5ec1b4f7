package de.torrino.ac.database;

/**
 * An entity that owns sub-entities, e.g. a block with its entities, a polyline with its vertices
 * or an insert with its attributes.
 */
public interface EntityOwner {

    /**
     * Offer a sub-entity, e.g. one that follows the owner when reading.
     *
     * @param entity the entity
     * @return {@code true} if the entity was taken as a sub-entity, {@code false} if not (e.g.
     *         when it ends the sub-entities)
     */
    boolean accept(EntityBase<?> entity);

    /**
     * Return the factory for the sub-entities.
     *
     * @return the entity factory
     */
    EntityByNameFactory getFactory();
}
