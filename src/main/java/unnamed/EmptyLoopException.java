package unnamed;

/** Thrown when an empty loop is accessed. */
public class EmptyLoopException extends Error {
    public EmptyLoopException() {
        super("Accessing item of empty loop!");
    }
}
