package de.torrino.drawing;

/**
 * Error in the content or state of a drawing document.
 */
public class DocumentException extends DrawingException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public DocumentException(String key, Object... arguments)
    {
        super(key, arguments);
    }

    /**
     * Create an exception with a cause.
     * @param cause     the cause of this exception
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public DocumentException(Throwable cause, String key, Object... arguments)
    {
        super(cause, key, arguments);
    }
}
