package de.torrino.ac.database;

/**
 * A type of objects for which the drawing registers a handler (see
 * {@code DrawingContext.registerHandler}).
 *
 * @param <A> the object type
 * @param <B> the handler type
 * @param <C> the result type
 */
public interface HandlerType<A, B, C> {
}
