package de.torrino.ac.database;

import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.ContextData;
import de.torrino.drawing.Document;

/**
 * Base class of the objects that hold the data of an annotative object for one annotation scale.
 *
 * @param <T> the concrete object type
 * @param <D> the type of the data for the scale
 */
public abstract class ContextDataObject<T extends ContextDataObject<T, D>, D extends ContextData<D>>
        extends ContextualObject<T, AnnotScaleObjectContextData<D>>
{
    /**
     * The annotation scale and the data for it.
     */
    protected AnnotScaleObjectContextData<D> contextData;

    /**
     * Ctor.
     *
     * @param document    the owning document
     * @param contextData the annotation scale and the data for it
     */
    protected ContextDataObject(final Document document, final AnnotScaleObjectContextData<D> contextData)
    {
        super(document);
        this.contextData = contextData;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        this.contextData = ((ContextDataObject<T, D>) source).contextData.copy(session);
    }

    @Override
    public AnnotScaleObjectContextData<D> getContext()
    {
        return contextData;
    }
}
