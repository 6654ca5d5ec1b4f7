package de.torrino.ac.database;

import java.util.Collection;

/**
 * An entity whose sub-entities are written and copied with it, e.g. a mesh with its vertices,
 * faces and sequence end.
 */
public interface ChildContainer {

    /**
     * @return the sub-entities in the order they are written
     */
    Collection<EntityBase<?>> getChildren();
}
