package de.torrino.ac.database;

/**
 * Simple listener that receives a clone's final instance.
 *
 * @param <T> clone type
 */
public interface CloneRegistryListener<T> {
	/**
	 * The clone arrives typed as T, so implementations need no cast.
	 */
	void cloneRegistered(T clone);
}
