package de.torrino.ac.database;

import de.torrino.ac.db.context.ObjectContextData;
import de.torrino.drawing.Document;

/**
 * Base class of the objects that carry context data, such as the data of an annotative object
 * for one annotation scale.
 *
 * @param <T> the concrete object type
 * @param <C> the type of its context data
 */
public abstract class ContextualObject<T extends ContextualObject<T, C>, C extends ObjectContextData<C>>
        extends DbObjectBase<T>
{
    /**
     * Ctor.
     *
     * @param document the owning document
     */
    protected ContextualObject(final Document document)
    {
        super(document);
    }

    /**
     * @return the context data of the object
     */
    public abstract C getContext();
}
