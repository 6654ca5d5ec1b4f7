package de.torrino.util.io;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The location of a named entry inside a zip archive.
 * <p>
 * The archive is the outer location; it may itself be wrapped in gzip or bzip2, which are unpacked
 * on the way to the zip. Opening reads the archive up to the entry. The path is
 * {@code archive-path!/entry-name}, the URL a {@code jar:} URL of the same form, and the realm the
 * path of the archive.
 * </p>
 */
public class NestedLocation extends Location
{
    private final Location archive;
    private final String entryName;
    private final boolean ignoreCase;

    /**
     * Create the location of an archive entry.
     * @param archive    location of the archive
     * @param entryName  full name of the entry in the archive
     * @param ignoreCase whether the entry name is matched regardless of case when the entry is looked up
     */
    public NestedLocation(Location archive, String entryName, boolean ignoreCase)
    {
        super(null, null);
        this.archive = archive;
        this.entryName = entryName;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public String getPath()
    {
        return archive.getPath() + "!/" + entryName;
    }

    @Override
    public URL getUrl()
    {
        final URL archiveUrl = archive.getUrl();
        if (archiveUrl == null) {
            return null;
        }
        try {
            return new URL("jar:" + archiveUrl.toExternalForm() + "!/" + entryName);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String getRealm()
    {
        return archive.getPath();
    }

    @Override
    public String getName()
    {
        return entryName.substring(entryName.lastIndexOf('/') + 1);
    }

    /**
     * Get the length of the entry as the archive states it. The archive is read up to the entry.
     * @return the uncompressed size, {@code -1} if the archive does not state it or cannot be read
     */
    @Override
    public long getLength()
    {
        final List<InputStream> layers = new ArrayList<>();
        try (InputStream in = archive.open()) {
            try {
                final ArchiveEntry entry = find(in, layers);
                return entry != null ? entry.getLength() : -1;
            } finally {
                closeLayers(layers);
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * Open the entry.
     * @return the entry data; closing it closes the archive
     * @throws FileNotFoundException if the archive holds no such entry
     * @throws IOException           if the archive cannot be read
     */
    @Override
    public InputStream open() throws IOException
    {
        final InputStream in = archive.open();
        final List<InputStream> layers = new ArrayList<>();
        try {
            final ArchiveEntry entry = find(in, layers);
            if (entry == null) {
                throw new FileNotFoundException(getPath());
            }
            return new FilterInputStream(entry.open()) {
                @Override
                public void close() throws IOException
                {
                    try {
                        closeLayers(layers);
                    } finally {
                        in.close();
                    }
                }
            };
        } catch (IOException | RuntimeException e) {
            try {
                closeLayers(layers);
            } finally {
                in.close();
            }
            throw e;
        }
    }

    /**
     * Close the unpacked layers, innermost first.
     * @param layers the layers opened while finding the entry, outermost first
     */
    private static void closeLayers(List<InputStream> layers) throws IOException
    {
        IOException failure = null;
        for (int i = layers.size() - 1; i >= 0; i--) {
            try {
                layers.get(i).close();
            } catch (IOException e) {
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw failure;
    }

    /**
     * Find the entry in the archive data, unpacking gzip and bzip2 layers on the way.
     * @param in     the archive data
     * @param layers receives the unpacked layers opened on the way, outermost first
     * @return the entry, or {@code null} if it is not there
     */
    private ArchiveEntry find(InputStream in, List<InputStream> layers) throws IOException
    {
        final FileTypeInfo info = FileType.detect(in, -1);
        if (info == null || !info.isArchive()) {
            return null;
        }
        for (Iterator<ArchiveEntry> i = info.entries(); i.hasNext(); ) {
            final ArchiveEntry entry = i.next();
            final String name = entry.getName();
            if (name == null) {
                // gzip or bzip2: the single unnamed entry holds the next layer
                final InputStream layer = entry.open();
                layers.add(layer);
                return find(layer, layers);
            }
            if (ignoreCase ? name.equalsIgnoreCase(entryName) : name.equals(entryName)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        final NestedLocation other = (NestedLocation) o;
        return archive.equals(other.archive) && entryName.equals(other.entryName) && ignoreCase == other.ignoreCase;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(archive, entryName, ignoreCase);
    }

    @Override
    public String toString()
    {
        return getPath();
    }
}
