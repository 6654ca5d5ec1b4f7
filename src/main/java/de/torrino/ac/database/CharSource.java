package de.torrino.ac.database;

/**
 * Maps the single byte codes of a text (for example those of "%%nnn" sequences) to characters.
 */
public interface CharSource
{
	/**
	 * Returns the character of a code.
	 *
	 * @param code the code
	 * @return the character, or {@code '\uffff'} if the code has none
	 */
	char charAt(int code);

	/**
	 * Returns the character of a code, or a fallback if the code has none.
	 *
	 * @param code     the code
	 * @param fallback the character used for codes without one
	 * @return the character
	 */
	default char decode(int code, char fallback)
	{
		final char c = charAt(code);
		return c != '\uffff' ? c : fallback;
	}
}
