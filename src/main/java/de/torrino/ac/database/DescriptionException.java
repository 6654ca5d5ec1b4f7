package de.torrino.ac.database;

/**
 * Thrown when the description is deemed invalid.
 */
class DescriptionException extends Exception
{
	/**
	 * Raised when a stack description has no unescaped stack character or ends with '~'.
	 */
	DescriptionException(String message)
	{
		super(message);
	}
}
