package de.torrino.drawing;

/**
 * Error in the data of a DWG file.
 */
public class DwgFormatException extends FormatException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public DwgFormatException(String key, Object... arguments)
    {
        super(key, arguments);
    }
}
