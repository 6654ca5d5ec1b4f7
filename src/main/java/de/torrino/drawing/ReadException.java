package de.torrino.drawing;

/**
 * Error while reading a value or a record of a drawing.
 */
public class ReadException extends DrawingException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public ReadException(String key, Object... arguments)
    {
        super(key, arguments);
    }
}
