package unnamed;

import de.torrino.drawing.Document;

import java.io.IOException;

/**
 * A deferred build of a drawing, run only once it is known to be needed.
 */
@FunctionalInterface
public interface DocumentFactory {
    /**
     * Builds the drawing.
     *
     * @return the drawing
     * @throws IOException if its data cannot be read
     */
    Document apply() throws IOException;
}
