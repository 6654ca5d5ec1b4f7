package de.torrino.drawing;

/**
 * The data read does not have the expected format.
 */
public class FormatException extends ReadException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public FormatException(String key, Object... arguments)
    {
        super(key, arguments);
    }
}
