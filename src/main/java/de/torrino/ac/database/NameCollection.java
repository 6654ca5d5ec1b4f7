package de.torrino.ac.database;

import java.util.Collection;
import java.util.Set;

/**
 * A collection of named elements.
 */
public interface NameCollection<T> extends Collection<T> {
    /**
     * Get the element with a specific name.
     *
     * @param name The name of an element.
     * @return The element with the given {@code name}.
     */
    public T getElement(String name);

    /**
     * Get the names present in the collection.
     *
     * @return All names that are present in the collection.
     */
    public Set<String> getNames();
}
