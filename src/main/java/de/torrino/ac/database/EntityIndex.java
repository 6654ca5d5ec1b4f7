package de.torrino.ac.database;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The entities of a container, kept up to date as a listener of the container.
 *
 * @param <T> the entity type
 */
public class EntityIndex<T extends EntityBase<?>> implements ContainerListener<T> {
    /**
     * The entities in the order they were added; each one is held once.
     */
    private final Set<T> entities = new LinkedHashSet<>();

    public void add(T entity) {
        entities.add(entity);
    }

    /**
     * Return the indexed entities.
     *
     * @return an unmodifiable view of the entities, in the order they were added
     */
    public Collection<T> getAll() {
        return Collections.unmodifiableSet(entities);
    }

    @Override
    public void onAdded(ObjectContainer<? extends T> container, T object) {
        entities.add(object);
    }

    @Override
    public void onRemoved(ObjectContainer<? extends T> container, T object) {
        entities.remove(object);
    }

    @Override
    public void onReplaced(ObjectContainer<? extends T> container, T replaced, T object) {
        entities.remove(replaced);
        entities.add(object);
    }

    @Override
    public Object getOwner() {
        return this;
    }
}
