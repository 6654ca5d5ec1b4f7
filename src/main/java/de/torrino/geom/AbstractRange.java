/*
 * Bases equality, hashing and the text form of ranges only on getMin and getMax, so ranges of
 * different classes with equal bounds are equal.
 */
package de.torrino.geom;

/**
 * Base of range implementations: equality by bounds and a common text form.
 */
public abstract class AbstractRange implements ValueRange {
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueRange)) return false;
        final ValueRange other = (ValueRange) o;
        // Double.compare, like Double.hashCode, equates NaN with NaN and separates -0.0 from 0.0.
        return Double.compare(getMin(), other.getMin()) == 0
                && Double.compare(getMax(), other.getMax()) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(getMin()) + Double.hashCode(getMax());
    }

    @Override
    public String toString() {
        return "<" + getMin() + " -> " + getMax() + ">";
    }
}
