package de.torrino.ac.database;

import de.torrino.geom.TransformedShape;

/**
 * A plain element of a line type pattern, given by its length: positive a dash, negative a gap,
 * zero a point.
 */
public final class DashElement implements PatternElement {
    private final double length;

    /**
     * @param length the length of the element
     */
    public DashElement(final double length) {
        this.length = length;
    }

    /**
     * A plain element carries no shape.
     *
     * @return null
     */
    @Override
    public TransformedShape<?> getShape() {
        return null;
    }

    @Override
    public String toString() {
        return "Dash " + length;
    }
}
