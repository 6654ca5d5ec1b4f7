package de.torrino.ac.database;

import de.torrino.geom.TransformedShape;

/**
* A length specification.
*
*/
public class LengthSpec {
    /**
     * Immutable pair of length and optional unit; the one-argument constructor leaves the unit
     * null.
     */
    private final double length;
    private final TransformedShape<?> unit;

    /**
     * Create a length specification without unit.
     * @param length a length value
     */
    public LengthSpec(double length) {
        this(length, null);
    }

    /**
     * Create a length specification.
     * @param length a length value
     * @param unit the unit, possibly {@code null}
     */
    public LengthSpec(double length, TransformedShape<?> unit) {
        this.length = length;
        this.unit = unit;
    }

    public double getLength() {
        return length;
    }

    public TransformedShape<?> getUnit() {
        return unit;
    }

}
