package de.torrino.ac.database;

/**
 * Called when the clone of an object is done, see
 * {@link CloneSession#cloneWithOwner(ObjectHandle, CloneCallback)}.
 */
@FunctionalInterface
public interface CloneCallback {

	/**
	 * The clone of an object is done.
	 *
	 * @param original the handle of the original object
	 * @param clone    the handle of its clone
	 * @param session  the clone session
	 */
	void cloneDone(ObjectHandle original, ObjectHandle clone, CloneSession session);
}
