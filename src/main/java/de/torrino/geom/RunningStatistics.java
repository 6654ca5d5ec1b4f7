package de.torrino.geom;

/**
 * Collects values one by one: their range, and as value the sum of their squares. Invalid until
 * the first value is added.
 */
public class RunningStatistics implements RangeConstants {
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    private double sumOfSquares;

    /**
     * Adds a value.
     *
     * @param value the value
     */
    public void add(double value) {
        if (value < min) {
            min = value;
        }
        if (value > max) {
            max = value;
        }
        sumOfSquares += value * value;
    }

    @Override
    public double getMin() {
        return min;
    }

    @Override
    public double getMax() {
        return max;
    }

    /**
     * Returns the sum of the squares of all values added.
     *
     * @return the sum, 0 if nothing was added
     */
    @Override
    public double getValue() {
        return sumOfSquares;
    }

    @Override
    public String toString() {
        return isValid() ? ("<" + min + " -> " + max + ">") : "<INVALID BOUNDS>";
    }
}
