package de.torrino.drawing;

import de.torrino.ac.database.ErrorFilter;
import de.torrino.acis.AcisException;
import de.torrino.util.io.Location;
import de.torrino.util.io.UnknownFormatException;

import java.io.IOException;
import java.io.InputStream;

import unnamed.MergedEntity;

/**
 * Loads drawings.
 * @see BasicAcDrawingLoader
 * @see DrawingSource
 */
public interface DrawingLoader {

    /**
     * Load a drawing.
     * @param locationSpec where the drawing is, found with the resource locator of the context
     * @param context      the environment of loading
     * @param reporter     receiver of the progress and the messages, may be {@code null}
     * @param errorFilter  decides about errors while reading, may be {@code null}
     * @param owner        the drawing that references the one loaded, {@code null} for none
     * @return the drawing loaded
     * @throws DrawingException if the data is broken
     * @throws AcisException if ACIS data is broken
     * @throws UnknownFormatException if the data has no known format
     * @throws IOException on read errors
     */
    Document load(String locationSpec, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner)
            throws DrawingException, AcisException, UnknownFormatException, IOException;

    /**
     * Load a drawing from a stream.
     * @param input        the data of the drawing
     * @param location     where the data comes from, may be {@code null}
     * @param context      the environment of loading
     * @param reporter     receiver of the progress and the messages, may be {@code null}
     * @param errorFilter  decides about errors while reading, may be {@code null}
     * @param owner        the drawing that references the one loaded, {@code null} for none
     * @return the drawing loaded
     * @throws DrawingException if the data is broken
     * @throws AcisException if ACIS data is broken
     * @throws UnknownFormatException if the data has no known format
     * @throws IOException on read errors
     */
    Document load(InputStream input, Location location, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner)
            throws DrawingException, AcisException, UnknownFormatException, IOException;

    /**
     * Read only the summary of a drawing, as far as it can be had without reading everything.
     * @param input the data of the drawing
     * @return the summary, {@code null} if the data has none
     * @throws DrawingException if the data is broken
     * @throws UnknownFormatException if the data has no known format
     * @throws IOException on read errors
     */
    MergedEntity loadSummary(InputStream input) throws DrawingException, UnknownFormatException, IOException;

    /**
     * Load a drawing file with the {@link LoadContext#DEFAULT default context}, without progress
     * reports, error filter or owner.
     * @param locationSpec the path or URL of the drawing
     * @return the drawing loaded
     * @throws DrawingException if the data is broken
     * @throws AcisException if ACIS data is broken
     * @throws UnknownFormatException if the data has no known format
     * @throws IOException on read errors
     */
    default Document load(String locationSpec) throws DrawingException, AcisException, UnknownFormatException, IOException {
        return load(locationSpec, LoadContext.DEFAULT, null, null, null);
    }
}
