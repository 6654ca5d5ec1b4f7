/*
 * Presents a wrapped map entry, whose value is a Pair, as an entry with a String key and a Boolean
 * value taken from the Pair's second component.
 */
package de.torrino.drawing;

import java.util.Map;

import unnamed.Pair;

class BooleanEntry implements Map.Entry {
	public String getStringKey() {
		return (String) this.entry.getKey();
	}

	public Boolean getBooleanValue() {
		return (Boolean) ((Pair)this.entry.getValue()).second;
	}

	public Boolean setBooleanValue(Boolean value) {
		return (Boolean) (((Pair)this.entry.getValue()).second = value);
	}

	@Override
	public Object setValue(Object value) {
		// Reads the old value first, because setBooleanValue returns the value just assigned and
		// not the previous one.
		Boolean previous = this.getBooleanValue();
		this.setBooleanValue((Boolean) value);
		return previous;
	}

	@Override
	public Object getValue() {
		return this.getBooleanValue();
	}

	@Override
	public Object getKey() {
		return this.getStringKey();
	}

	Map.Entry entry;
}
