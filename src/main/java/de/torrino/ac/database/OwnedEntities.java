package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;

/**
 * The entities a container (a block) owns, in drawing order. The list of a block ends with the
 * entity named by the end marker ({@code ENDBLK}), which the container keeps itself.
 *
 * @param <E> the type of the entities
 */
public class OwnedEntities<E extends EntityBase<?>> extends EntitySequence<E>
{
    private DbEntity<?> owner;

    /**
     * Ctor.
     *
     * @param doc       the owning document
     * @param endMarker the DXF name of the entity that ends the list, such as {@code ENDBLK}
     */
    public OwnedEntities(final Document doc, final String endMarker)
    {
        super(doc, endMarker);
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
        clear();
        for (final E entity : source)
        {
            add((E) entity.map(session));
        }
    }

    /**
     * Appends an entity and makes the container its owner.
     *
     * @param entity the entity
     */
    @Override
    public void add(final E entity)
    {
        if (owner != null)
        {
            entity.setOwner(owner);
        }
        super.add(entity);
    }

    /**
     * Writes the entities; the entity that ends the list is written by the container.
     *
     * @param writer the DXF output
     */
    public void writeTo(final DxfWriter writer)
    {
        write(writer);
    }

    /**
     * Attaches all entities to the document.
     */
    public void attachAll()
    {
        attach();
    }

    /**
     * Detaches all entities from the document.
     */
    public void detachAll()
    {
        detach();
    }

    @Override
    public String toString()
    {
        return size() + " entities";
    }
}
