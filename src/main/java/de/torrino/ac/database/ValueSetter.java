package de.torrino.ac.database;

/**
 * Internal interface to support easier setting of entity values.
 */
interface ValueSetter
{
	/**
	 * Gets an integral value of this entity/object.
	 *
	 * @return an integral value extracted from this entity/object
	 */
	int getIntValue();

	/**
	 * Sets an integral value in this entity/object.
	 *
	 * @param value the new value
	 */
	void setIntValue(int value);

	/**
	 * Sets a textual value in this entity.
	 *
	 * @param value the new text value
	 */
	void setTextValue(String value);

	/**
	 * Sets a char value in this entity.
	 *
	 * @param value the new value as a single char
	 */
	void setCharValue(char value);
}
