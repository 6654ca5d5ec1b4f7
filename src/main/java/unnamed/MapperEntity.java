/*
 * Reads seven values in a fixed order: unit X and Y, offset X and Y, a scale count, an enabled
 * flag and a mode; its type code is 35.
 */
package unnamed;

public class MapperEntity extends NamedEntity {
    private final int unitX;
    private final int unitY;
    private final int offsetX;
    private final int offsetY;
    private final int scaleCount;
    private final boolean enabled;
    private final int mode;

    /**
     * Each field consumes the next value from the reader, so this order must match the stream.
     */
    MapperEntity(final EntityReader reader) {
        this.unitX = reader.readInt();
        this.unitY = reader.readInt();
        this.offsetX = reader.readInt();
        this.offsetY = reader.readInt();
        this.scaleCount = reader.readInt();
        this.enabled = reader.readBool();
        this.mode = reader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 35;
    }

    @Override
    public String getName() {
        return "Mapper";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
    }
}
