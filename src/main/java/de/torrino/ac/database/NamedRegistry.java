package de.torrino.ac.database;

import java.util.List;
import java.util.TreeMap;

/**
 * A map from names to values. Names are compared ignoring case, as the names of drawing objects
 * are.
 *
 * @param <V> the value type
 */
public class NamedRegistry<V> extends TreeMap<String, V> {
    private static final long serialVersionUID = 1L;

    public NamedRegistry() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Create a copy of another registry.
     *
     * @param source the registry to copy
     */
    public NamedRegistry(NamedRegistry<V> source) {
        super(source);
    }

    /**
     * Return the last of the values registered under a name, for registries that keep a list of
     * values per name.
     *
     * @param registry the registry
     * @param name     the name
     * @param <T>      the value type
     * @return the last value under the name, or {@code null} if there is none
     */
    public static <T> T last(NamedRegistry<? extends List<T>> registry, String name) {
        final List<T> values = registry.get(name);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }
}
