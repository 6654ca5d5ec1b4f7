package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;

/**
 * The entities a container (a block) owns, in drawing order. The list of a block ends with the
 * entity named by the end marker ({@code ENDBLK}), which the container keeps itself.
 *
 * @param <E> the type of the entities
 */
public class OwnedEntities<E extends EntityBase<?>> implements Iterable<E>
{
    /**
     * The DXF name of the entity that ends the list.
     */
    private final String endMarker;

    private DbEntity<?> owner;

    private final List<E> entities = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param doc       the owning document
     * @param endMarker the DXF name of the entity that ends the list, such as {@code ENDBLK}
     */
    public OwnedEntities(final Document doc, final String endMarker)
    {
        this.endMarker = endMarker;
    }

    /**
     * @param owner the container; entities added from now on belong to it
     */
    public void setOwner(final DbEntity<?> owner)
    {
        this.owner = owner;
    }

    /**
     * Replaces the entities with clones of the entities of another list.
     *
     * @param source  the list to copy
     * @param session the clone session
     */
    @SuppressWarnings("unchecked")
    public void copyFrom(final OwnedEntities<E> source, final CloneSession session)
    {
        entities.clear();
        for (final E entity : source.entities)
        {
            entities.add((E) entity.map(session));
        }
    }

    /**
     * Appends an entity and makes the container its owner.
     *
     * @param entity the entity
     * @return {@code true}
     */
    public boolean add(final E entity)
    {
        if (owner != null)
        {
            entity.setOwner(owner);
        }
        return entities.add(entity);
    }

    /**
     * @param entity an entity
     * @return whether the list holds the entity
     */
    public boolean contains(final Object entity)
    {
        return entities.contains(entity);
    }

    /**
     * @return the entities, unmodifiable
     */
    public Collection<E> getEntities()
    {
        return Collections.unmodifiableList(entities);
    }

    @Override
    public Iterator<E> iterator()
    {
        return getEntities().iterator();
    }

    /**
     * Writes the entities; the entity that ends the list is written by the container.
     *
     * @param writer the DXF output
     */
    public void writeTo(final DxfWriter writer)
    {
        for (final E entity : entities)
        {
            entity.write(writer);
        }
    }

    /**
     * Attaches all entities to the document.
     */
    public void attachAll()
    {
        for (final E entity : entities)
        {
            entity.attach();
        }
    }

    /**
     * Detaches all entities from the document.
     */
    public void detachAll()
    {
        for (final E entity : entities)
        {
            entity.detach();
        }
    }

    @Override
    public String toString()
    {
        return entities.size() + " entities up to " + endMarker;
    }
}
