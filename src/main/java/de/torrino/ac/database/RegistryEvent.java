package de.torrino.ac.database;

/**
 * The source of the notifications a {@link RegistryListener} receives: a registry whose entries
 * are added, removed or replaced.
 *
 * @param <T> the entry type
 */
public interface RegistryEvent<T> {
}
