package de.torrino.util.io;

import java.io.IOException;

/**
 * Thrown when the data is in no format that can be read.
 */
public class UnknownFormatException extends IOException
{
    private static final long serialVersionUID = 1L;

    /**
     * Create the exception.
     */
    public UnknownFormatException()
    {
        super("Unknown file format");
    }
}
