package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

/**
 * Hatch style.
 */
public enum IslandStyle
{
	/**
	 * Normal style
	 */
	Normal,

	/**
	 * Hatch outer island only
	 */
	Outer,

	/**
	 * Ignore islands
	 */
	Ignore;

	/**
	 * Codes are 0, 1 and 3, not ordinals; anything else is logged and read as Normal.
	 */
	public static IslandStyle fromCode(int value)
	{
		switch (value)
		{
			case 0:
				return Normal;
			case 1:
				return Outer;
			case 3:
				return Ignore;
			default:
				Debug.warn("Unknown internal value %0 for HatchStyle", value);
				return Normal;
		}
	}
}
