package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.torrino.drawing.Document;

/**
 * A clone session that copies objects into one document, e.g. when an object of the document is
 * duplicated. Objects that belong to that document already are shared where the copy only refers
 * to them; objects of other documents are copied. A copy made here gets a handle of its own.
 */
public final class DocumentCloneSession implements CloneSession {
	private final Document owner;
	/**
	 * The clone of each original that has one, by the original's handle.
	 */
	private final Map<ObjectHandle, ObjectHandle> clones = new HashMap<>();
	/**
	 * The listeners waiting for the clone of an original.
	 */
	private final Map<ObjectHandle, List<CloneListener>> waiting = new HashMap<>();
	/**
	 * The callbacks to run once the copy of an original is done, i.e. when the session closes.
	 */
	private final Map<ObjectHandle, List<CloneCallback>> ownerCallbacks = new LinkedHashMap<>();

	/**
	 * @param owner the document the copies belong to
	 */
	public DocumentCloneSession(final Document owner) {
		this.owner = owner;
	}

	@Override
	public Document getOwner() {
		return owner;
	}

	@Override
	public ObjectHandle cloneFor(final ObjectHandle oh) {
		return clones.get(oh);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends DbEntity<?>> T cloneEntity(final T e) {
		final ObjectHandle clone = clones.get(e.getObjectHandle());
		return clone != null ? (T) clone.getOwner() : null;
	}

	/**
	 * Records the clone of an original and tells the listeners waiting for it.
	 */
	@Override
	public void registerClone(final ObjectHandle target, final ObjectHandle clone) {
		clones.put(target, clone);
		final List<CloneListener> listeners = waiting.remove(target);
		if (listeners != null) {
			for (CloneListener listener : listeners) {
				listener.createdClone(target, clone);
			}
		}
	}

	/**
	 * @return the clone the session made of the source, made now if there is none yet
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends DbEntity<?>> T cloneAttached(final T source) {
		final T clone = cloneEntity(source);
		return clone != null ? clone : (T) source.map(this);
	}

	/**
	 * Copies inside a document keep no handle values.
	 *
	 * @return {@code false}
	 */
	@Override
	public boolean isCloneInProgress() {
		return false;
	}

	/**
	 * Tells the listener the clone of the original: at once if there is one; an object of the
	 * target document is its own clone unless a separate copy is asked for; otherwise the object is
	 * copied now, or, with {@link CloneMode#DontCreate}, the listener waits until someone copies it.
	 */
	@Override
	public void cloneWithMode(final ObjectHandle oh, final CloneMode mode, final CloneListener listener) {
		final ObjectHandle known = clones.get(oh);
		if (known != null) {
			listener.createdClone(oh, known);
			return;
		}
		final DbEntity<?> original = oh.getOwner();
		if (mode != CloneMode.SeparateCreate && original.getDocument() == owner) {
			registerClone(oh, oh);
			listener.createdClone(oh, oh);
			return;
		}
		waiting.computeIfAbsent(oh, h -> new ArrayList<>()).add(listener);
		if (mode != CloneMode.DontCreate) {
			original.map(this);
		}
	}

	/**
	 * The callback runs when the session closes, after all copying.
	 */
	@Override
	public void cloneWithOwner(final ObjectHandle oh, final CloneCallback callback) {
		ownerCallbacks.computeIfAbsent(oh, h -> new ArrayList<>()).add(callback);
	}

	/**
	 * Runs the callbacks waiting for the end of the copying; listeners still waiting for a clone
	 * that was never made are dropped.
	 */
	@Override
	public void close() {
		for (Map.Entry<ObjectHandle, List<CloneCallback>> entry : ownerCallbacks.entrySet()) {
			for (CloneCallback callback : entry.getValue()) {
				callback.cloneDone(entry.getKey(), clones.get(entry.getKey()), this);
			}
		}
		ownerCallbacks.clear();
		waiting.clear();
	}
}
