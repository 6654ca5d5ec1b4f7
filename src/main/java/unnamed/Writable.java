package unnamed;

/**
 * Something that writes itself as DXF groups.
 */
public interface Writable {

    /**
     * Write the groups of this object.
     * @param writer the DXF writer
     */
    void write(DxfWriter writer);
}
