package de.torrino.geom;

/**
 * A polygon shape that can be closed, i.e. return from its last point to its first.
 */
public interface ClosableCurve extends Copyable {
    /**
     * Determines if this shape ends where it started.
     *
     * @return {@code true} if closed
     */
    boolean isClosed();

    /**
     * Sets whether this shape is closed.
     *
     * @param newValue {@code true} to close it
     */
    void setClosed(boolean newValue);
}
