package de.torrino.ac.database;

import java.util.Map;
import java.util.TreeMap;

import de.torrino.drawing.DocumentVersion;

/**
 * Keeps track of the object types a drawing uses: every active object registers itself by its
 * DXF name, so that the types in use (those the CLASSES section lists) are known.
 */
public class DescribeUtil
{
    /**
     * The number of active objects of each DXF name.
     */
    private final Map<String, Integer> counts = new TreeMap<>();

    /**
     * Describes a document version.
     *
     * @param version the version
     * @return the name of the release, or {@code "unknown"}
     */
    public static String describe(final DocumentVersion version)
    {
        return version == null ? "unknown" : version.name();
    }

    /**
     * Counts an object that became active.
     *
     * @param object  the object
     * @param version the version of the drawing
     */
    public void register(final DbEntity<?> object, final DocumentVersion version)
    {
        counts.merge(object.getDxfName(), 1, Integer::sum);
    }

    /**
     * Counts an object that is no longer active.
     *
     * @param object  the object
     * @param version the version of the drawing
     */
    public void unregister(final DbEntity<?> object, final DocumentVersion version)
    {
        counts.computeIfPresent(object.getDxfName(), (name, count) -> count > 1 ? count - 1 : null);
    }
}
