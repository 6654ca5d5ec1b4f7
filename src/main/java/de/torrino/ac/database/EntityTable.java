package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;

import unnamed.Ref;

/**
 * A table of entities of a drawing that are kept in read order, such as the blocks of the
 * BLOCKS section. Subclasses index the entries further by overriding {@link #insert(DbEntity)}
 * and {@link #remove(DbEntity)}.
 */
public abstract class EntityTable
{
    private final Ref<Document> documentRef;

    /**
     * The factory for the entities of the table, or null.
     */
    private final EntityByNameFactory factory;

    private final List<DbEntity<?>> entries = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param doc     the owning document
     * @param factory the factory for the entities of the table, or null
     */
    protected EntityTable(final Document doc, final EntityByNameFactory factory)
    {
        this.documentRef = doc.getDocumentRef();
        this.factory = factory;
    }

    /**
     * @return the owning document
     */
    public Document getDocument()
    {
        return documentRef.get();
    }

    /**
     * Takes an entity that was read into the table.
     *
     * @param entry the entity
     * @return {@code true} if the entity was taken
     */
    protected boolean readEntry(final EntityBase<?> entry)
    {
        insert(entry);
        return true;
    }

    /**
     * Appends an entity.
     *
     * @param entry the entity
     */
    protected void insert(final DbEntity<?> entry)
    {
        entries.add(entry);
    }

    /**
     * Removes an entity.
     *
     * @param entry the entity
     * @return {@code true} if the table held the entity
     */
    protected boolean remove(final DbEntity<?> entry)
    {
        return entries.remove(entry);
    }

    /**
     * Puts an entity in the place of another one; if the table does not hold the old entity, the
     * new one is appended.
     *
     * @param oldEntry the entity to replace
     * @param newEntry the entity taking its place
     */
    protected void replace(final DbEntity<?> oldEntry, final DbEntity<?> newEntry)
    {
        final int index = entries.indexOf(oldEntry);
        if (index >= 0)
        {
            entries.set(index, newEntry);
        }
        else
        {
            entries.add(newEntry);
        }
    }
}
