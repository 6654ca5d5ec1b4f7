package de.torrino.ac.database;

import de.torrino.geom.TransformedShape;

/**
 * Something that is drawn as a placed shape (e.g. a shape or text element of a line type).
 */
public interface ShapeSource {
    /**
     * @return the shape with its placement, {@code null} if there is none
     */
    TransformedShape<?> getShape();
}
