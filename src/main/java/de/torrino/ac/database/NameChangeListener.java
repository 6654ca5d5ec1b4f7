package de.torrino.ac.database;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps BlockTable's uppercased name map in step when a block's name property changes.
 */
class NameChangeListener  implements PropertyChangeListener {
	final BlockTable owner;
	NameChangeListener(BlockTable owner) { this.owner = owner; }

	/*
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Update the notation in the name specific list
		final String nameNorm = ((String)evt.getOldValue()).toUpperCase();
		// The old and new values of the event must be non-null strings, or the cast and
		// toUpperCase fail.
		final Block b = owner.entriesByName.remove(nameNorm);
		if (b != null) {
			// Only entries registered under the old name are moved to the new name
			owner.entriesByName.put(((String)evt.getNewValue()).toUpperCase(), b);
		}
	}
}
