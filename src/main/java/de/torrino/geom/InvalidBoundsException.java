package de.torrino.geom;

/**
 * Thrown when a coordinate, size or point is asked from bounds that hold no point.
 */
public class InvalidBoundsException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    public InvalidBoundsException() {
        super("Invalid bounds!");
    }
}
