/*
 * Holds a range of one value, which both getMin and getMax return, so its minimum always equals
 * its maximum.
 */
package de.torrino.geom;

/**
 * A range holding exactly one value.
 */
public class SingleExtent extends AbstractRange {
    private final double value;

    public SingleExtent(double value) {
        this.value = value;
    }

    @Override
    public double getMin() {
        return value;
    }

    @Override
    public double getMax() {
        return value;
    }
}
