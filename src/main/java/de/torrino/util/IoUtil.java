package de.torrino.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for input and output.
 */
public final class IoUtil
{
    private IoUtil() {}

    /**
     * Read exactly as many bytes as fit into the buffer.
     * @param in     stream to read from
     * @param buffer buffer to fill completely
     * @throws EOFException if the stream ends before the buffer is full
     * @throws IOException on read errors
     */
    public static void readFully(InputStream in, byte[] buffer) throws IOException
    {
        int pos = 0;
        while (pos < buffer.length) {
            final int read = in.read(buffer, pos, buffer.length - pos);
            if (read < 0) {
                throw new EOFException("Stream ended after " + pos + " of " + buffer.length + " bytes");
            }
            pos += read;
        }
    }
}
