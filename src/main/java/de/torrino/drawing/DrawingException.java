package de.torrino.drawing;

/**
 * General error while loading or handling a drawing.
 */
public class DrawingException extends ResourcedException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public DrawingException(String key, Object... arguments)
    {
        super(key, arguments);
    }

    /**
     * Create an exception with a cause.
     * @param cause     the cause of this exception
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public DrawingException(Throwable cause, String key, Object... arguments)
    {
        super(cause, key, arguments);
    }
}
