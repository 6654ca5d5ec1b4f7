package de.torrino.ac.database;

import java.util.Collection;

import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import unnamed.Transform;

/**
 * Anything that can hold entities.
 */
public interface EntityContainer<T extends EntityBase<?>> extends EntityOwner, ObjectContainer<T> {
    /**
     * Draw the container.
     *
     * @param p3ds        the 3D backend for drawing
     * @param objectToEye the transformation to apply
     * @param now         the start mode
     * @param override    override flag passed on to the entities
     */
    void draw(Point3DSink p3ds, Transform objectToEye, StartMode now, boolean override);

    /**
     * Returns all entities in this container.
     *
     * @return all entities in this container
     */
    Collection<T> getEntities();

    /**
     * Determines if this entity matches the class of this entity list.
     *
     * @param entity entity to test
     * @return {@code true} if that entity can be held in this list
     */
    @Override
    boolean accept(EntityBase<?> entity);

    /**
     * Checks if the given entity is in this container.
     *
     * @param e the entity to check
     * @return true when the entity is in this container
     */
    boolean contains(T e);
}
