package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

/**
 * Type of a pattern.
 */
public enum PatternType
{
	/**
	 * User defined pattern.
	 */
	UserDefined(0),

	/**
	 * Predefined pattern.
	 */
	Predefined(1),

	/**
	 * Custom pattern.
	 */
	Custom(3);

	private final int value;

	PatternType(int value)
	{
		this.value = value;
	}

	/**
	 * Unknown values are logged and mapped to UserDefined, so reading never fails on them; no
	 * constant has value 2.
	 */
	public static PatternType fromValue(int value)
	{
		switch (value)
		{
			case 0:
				return UserDefined;
			case 1:
				return Predefined;
			case 3:
				return Custom;
			default:
				Debug.warn("Unknown internal value %0 for HatchStyle", value);
				return UserDefined;
		}
	}

	/**
	 * Internal value
	 */
	public int getValue()
	{
		return value;
	}
}
