package unnamed;

/**
 * A part of a drawing object that reads its own groups from DXF and writes them again.
 */
public interface ContextBase extends ContentHandler, Writable {
}
