package unnamed;

/**
 * The source an embedded OLE object was created from.
 */
public interface OleSource {
}
