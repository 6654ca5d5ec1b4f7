package de.torrino.ac.database;

import java.util.Collection;

import unnamed.Transform;

/**
 * A group of entities placed by a common transformation, such as the entities of a block.
 *
 * @param <T> the type of the entities
 */
public interface EntityGroup<T extends EntityBase<?>> {
    /**
     * @return the entities of the group
     */
    Collection<T> getChildren();

    /**
     * @return the container holding the entities
     */
    EntityContainer<?> getContainer();

    /**
     * @return the transformation that places the entities
     */
    Transform getTransform();
}
