package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Context of a clone operation.
 */
public interface CloneSession extends AutoCloseable {

	/**
	 * The document tied to this clone operation.
	 */
	Document getOwner();

	/**
	 * Returns the clone for the given object handle.
	 *
	 * @param oh a database object handle
	 * @return its clone's object handle
	 */
	ObjectHandle cloneFor(ObjectHandle oh);

	/**
	 * Returns the clone for the given entity.
	 *
	 * @param <T> entity type
	 * @param e   a database entity
	 * @return its cloned counterpart
	 */
	<T extends DbEntity<?>> T cloneEntity(T e);

	/**
	 * The argument order is the original handle first, then its clone.
	 */
	void registerClone(final ObjectHandle target, final ObjectHandle clone);

	<T extends DbEntity<?>> T cloneAttached(final T source);

	/**
	 * Checks if a clone operation is in progress.
	 *
	 * @return {@code true} if a clone operation is in progress
	 */
	boolean isCloneInProgress();

	void cloneWithMode(final ObjectHandle oh, final CloneMode mode, final CloneListener listener);

	/**
	 * Same as cloneWithMode, but takes a CloneCallback as the owner instead of a mode and
	 * listener.
	 */
	void cloneWithOwner(final ObjectHandle oh, final CloneCallback owner);
}
