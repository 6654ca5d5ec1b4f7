package de.torrino.util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.zip.UnsupportedZipFeatureException;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * The result of {@link FileType#detect(InputStream, long)}: the type and the stream, which is
 * positioned at the start of the data.
 */
public final class FileTypeInfo
{
    private final FileType type;
    private final InputStream input;

    FileTypeInfo(FileType type, InputStream input)
    {
        this.type = type;
        this.input = input;
    }

    /**
     * Get the detected type.
     * @return the type
     */
    public FileType getType()
    {
        return type;
    }

    /**
     * Get the stream to read the data from, at its start. It supports mark/reset.
     * @return the stream
     */
    public InputStream getInputStream()
    {
        return input;
    }

    /**
     * Tell whether the data holds other files.
     * @return {@code true} for zip, gzip and bzip2
     */
    public boolean isArchive()
    {
        return type == FileType.Zip || type == FileType.GZip || type == FileType.BZip2;
    }

    /**
     * Walk through the entries of an archive. This reads the stream, so it can be done once. A gzip
     * or bzip2 stream has a single entry without name (concatenated streams are read as one); a
     * zip archive has one entry per file, directories are left out.
     * @return the entries, none if this is no archive
     * @throws UnsupportedZipException (from the iterator) if a zip archive uses a feature that
     *         cannot be read
     * @throws UncheckedIOException (from the iterator) if a zip archive cannot be read
     */
    public Iterator<ArchiveEntry> entries()
    {
        switch (type) {
            case GZip:
                return Collections.<ArchiveEntry>singletonList(new StreamEntry(false)).iterator();
            case BZip2:
                return Collections.<ArchiveEntry>singletonList(new StreamEntry(true)).iterator();
            case Zip:
                return new ZipEntries(new ZipArchiveInputStream(input, StandardCharsets.UTF_8.name(), true, true));
            default:
                return Collections.emptyIterator();
        }
    }

    /** The single entry of a gzip or bzip2 stream. */
    private final class StreamEntry implements ArchiveEntry
    {
        private final boolean bzip2;

        StreamEntry(boolean bzip2)
        {
            this.bzip2 = bzip2;
        }

        @Override
        public String getName()
        {
            return null;
        }

        @Override
        public long getLength()
        {
            return -1;
        }

        @Override
        public InputStream open() throws IOException
        {
            return bzip2 ? new BZip2CompressorInputStream(input, true) : new GZIPInputStream(input);
        }
    }

    /** Iteration over the files of a zip archive. */
    private static final class ZipEntries implements Iterator<ArchiveEntry>
    {
        private final ZipArchiveInputStream zip;
        private ZipArchiveEntry pending;
        private boolean finished;

        ZipEntries(ZipArchiveInputStream zip)
        {
            this.zip = zip;
        }

        @Override
        public boolean hasNext()
        {
            while (pending == null && !finished) {
                final ZipArchiveEntry entry;
                try {
                    entry = zip.getNextZipEntry();
                } catch (UnsupportedZipFeatureException e) {
                    throw new UnsupportedZipException(e);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (entry == null) {
                    finished = true;
                } else if (!entry.isDirectory()) {
                    pending = entry;
                }
            }
            return pending != null;
        }

        @Override
        public ArchiveEntry next()
        {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            final ZipArchiveEntry entry = pending;
            pending = null;
            return new ArchiveEntry() {
                @Override
                public String getName()
                {
                    return entry.getName();
                }

                @Override
                public long getLength()
                {
                    return entry.getSize();
                }

                @Override
                public InputStream open()
                {
                    return new ZipEntryData(zip);
                }
            };
        }
    }

    /**
     * The data of the current zip entry. Closing it leaves the archive open, and the zip reader's
     * refusal of a feature becomes an {@link UnsupportedZipException}.
     */
    private static final class ZipEntryData extends FilterInputStream
    {
        ZipEntryData(ZipArchiveInputStream zip)
        {
            super(zip);
        }

        @Override
        public int read() throws IOException
        {
            try {
                return super.read();
            } catch (UnsupportedZipFeatureException e) {
                throw new UnsupportedZipException(e);
            }
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException
        {
            try {
                return super.read(b, off, len);
            } catch (UnsupportedZipFeatureException e) {
                throw new UnsupportedZipException(e);
            }
        }

        @Override
        public long skip(long n) throws IOException
        {
            try {
                return super.skip(n);
            } catch (UnsupportedZipFeatureException e) {
                throw new UnsupportedZipException(e);
            }
        }

        @Override
        public void close()
        {
        }
    }
}
