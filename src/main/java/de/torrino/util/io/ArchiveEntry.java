package de.torrino.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of an archive, as handed out by {@link FileTypeInfo#entries()}.
 * <p>
 * Zip entries have their name and, when the archive states it, their length. The single entry of
 * a gzip or bzip2 stream has no name and an unknown length.
 * </p>
 */
public interface ArchiveEntry
{
    /**
     * Get the full name of the entry inside the archive.
     * @return the name, {@code null} for gzip and bzip2
     */
    String getName();

    /**
     * Get the uncompressed length.
     * @return the length in bytes, {@code -1} if unknown
     */
    long getLength();

    /**
     * Open the data of the entry. Only valid until the iteration moves to the next entry; closing
     * the stream leaves the archive open.
     * @return the uncompressed data
     * @throws IOException if the data cannot be read
     * @throws UnsupportedZipException if the zip entry uses a feature (method, encryption) that cannot be read
     */
    InputStream open() throws IOException;
}
