package de.torrino.drawing;

/**
 * Extended entity data does not have the expected group code or type.
 */
public class EedException extends ReadException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public EedException(String key, Object... arguments)
    {
        super(key, arguments);
    }
}
