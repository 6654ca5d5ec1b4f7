package de.torrino.util.io;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Thrown while walking through a zip archive that uses a feature which cannot be read, such as an
 * unknown compression method, encryption or splitting. It is unchecked because it escapes from
 * the entry iteration.
 */
public class UnsupportedZipException extends UncheckedIOException
{
    private static final long serialVersionUID = 1L;

    /**
     * Create the exception.
     * @param cause the reason given by the zip reader
     */
    public UnsupportedZipException(IOException cause)
    {
        super(cause.getMessage(), cause);
    }
}
