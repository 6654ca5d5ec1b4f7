package unnamed;

/**
 * Thrown when a geometric computation meets a case it cannot handle.
 */
public class GeometryException extends RuntimeException {
    public GeometryException(String message) {
        super(message);
    }

    /**
     * The message is built with String.format from {@code format} and {@code args}.
     */
    public GeometryException(String format, Object... args) {
        super(String.format(format, args));
    }
}
