package de.torrino.drawing;

import java.util.concurrent.Future;

/**
 * Das Handle für ein Modell-Dokument.
 *
 * @see Document
 */
public abstract class ModelHandle {

    /** Registers a proxy model. */
    abstract void register(ProxyModelHandle impl);

    /** Sets the loading flag. */
    abstract void setLoading(boolean loading);

    /** Sets the locked flag. */
    abstract void setLocked(boolean locked);

    /** Returns the name of this model. */
    public abstract String getName();

    /** Checks whether this handle accepts the token. */
    public abstract boolean accept(Token token);

    /**
     * Returns the model state.
     * @return current state information
     */
    public abstract LoadState getState();

    /**
     * Task to load the model.
     * @return the load task
     */
    public abstract Future<Document> getLoadTask();

    /**
     * Returns the model.
     * @return the model
     */
    public abstract Document getModel();
}
