package de.torrino.util.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The place a drawing, font or image is read from.
 * <p>
 * A location is addressed by a URL. Local files use {@code file:} URLs; their path is the file
 * system path and their length the file size. The realm is the container the location was found
 * in (a search directory, a remote base URL, or for {@link NestedLocation} the archive).
 * Locations with the same URL and realm are equal, so they can serve as cache keys.
 * </p>
 */
public class Location
{
    /** Stands in where no location is known: it has no path, URL or realm and cannot be opened. */
    public static final Location NONE = new Location(null, null);

    private final URL url;
    private final String realm;

    /**
     * Create a location.
     * @param url   the address of the data
     * @param realm the container the location was found in, may be {@code null}
     */
    public Location(URL url, String realm)
    {
        this.url = url;
        this.realm = realm;
    }

    /**
     * Get the local file of a {@code file:} URL.
     * @return the file, or {@code null} for other URLs
     */
    private Path getFile()
    {
        if (url == null || !"file".equalsIgnoreCase(url.getProtocol())) {
            return null;
        }
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return Paths.get(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Get the path: the file system path of a local file, else the URL in external form.
     * @return the path, {@code null} for {@link #NONE}
     */
    public String getPath()
    {
        final Path file = getFile();
        if (file != null) {
            return file.toString();
        }
        return url != null ? url.toExternalForm() : null;
    }

    /**
     * Get the URL.
     * @return the URL, {@code null} for {@link #NONE}
     */
    public URL getUrl()
    {
        return url;
    }

    /**
     * Get the realm, the container this location was found in.
     * @return the realm, may be {@code null}
     */
    public String getRealm()
    {
        return realm;
    }

    /**
     * Get the name: the last segment of the path, e.g. {@code "a.dwg"} for {@code /x/a.dwg}.
     * @return the name, empty for {@link #NONE}
     */
    public String getName()
    {
        final Path file = getFile();
        if (file != null) {
            final Path name = file.getFileName();
            return name != null ? name.toString() : "";
        }
        if (url == null) {
            return "";
        }
        String path = URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Get the length of the data.
     * @return the size in bytes of a local file, {@code -1} if unknown
     */
    public long getLength()
    {
        final Path file = getFile();
        if (file != null) {
            try {
                return Files.size(file);
            } catch (IOException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Open the data for reading.
     * @return a new stream, to be closed by the caller
     * @throws IOException if the data cannot be opened ({@link FileNotFoundException} for {@link #NONE})
     */
    public InputStream open() throws IOException
    {
        if (url == null) {
            throw new FileNotFoundException("No location");
        }
        final Path file = getFile();
        return file != null ? Files.newInputStream(file) : url.openStream();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        final Location other = (Location) o;
        // URL.equals may resolve host names, so the external forms are compared.
        return java.util.Objects.equals(url != null ? url.toExternalForm() : null,
                                        other.url != null ? other.url.toExternalForm() : null)
               && java.util.Objects.equals(realm, other.realm);
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(url != null ? url.toExternalForm() : null, realm);
    }

    @Override
    public String toString()
    {
        return url != null ? getPath() : "<none>";
    }
}
