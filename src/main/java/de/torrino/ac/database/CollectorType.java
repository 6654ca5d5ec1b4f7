package de.torrino.ac.database;

/**
 * A type of objects that the drawing collects (see {@code DrawingContext.registerCollector}).
 *
 * @param <A> the object type
 * @param <B> the collection type
 */
public interface CollectorType<A, B> {
}
