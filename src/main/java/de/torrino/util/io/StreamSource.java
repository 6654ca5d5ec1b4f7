package de.torrino.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the streams of locations, so that a host application can supply data from elsewhere.
 */
@FunctionalInterface
public interface StreamSource
{
    /**
     * Open the data of a location.
     * @param location the location
     * @return a new stream, to be closed by the caller
     * @throws IOException if the data cannot be opened
     */
    InputStream open(Location location) throws IOException;
}
