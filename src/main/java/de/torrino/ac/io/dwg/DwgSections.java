package de.torrino.ac.io.dwg;

import de.torrino.drawing.DocumentInfo;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;

/**
 * Access to the sections of a DWG file. Each method finds its section, makes it the current
 * stream of the reader and lets the reader read it.
 */
interface DwgSections {
    /** Reads the header variables. */
    void readHeader() throws IOException;

    /** @return the summary information, {@code null} if the file has none */
    DocumentInfo readSummaryInfo() throws IOException;

    /** Reads the class definitions. */
    void readClasses() throws IOException;

    /** @return the object map: handles and locations of the objects */
    Collection<ObjectHandle> readHandles() throws IOException;

    /**
     * Reads the objects.
     *
     * @param objectStreamSizes the object map
     */
    void readObjects(Collection<ObjectHandle> objectStreamSizes) throws IOException;

    /** Reads the data storage (R2013 and newer) and gives its data to the objects read before. */
    void readDataStorage() throws IOException;

    /** @return the preview image, {@code null} if there is none */
    BufferedImage readPreview() throws IOException;

    /** Ends the reading of the file. */
    void finish() throws IOException;
}
