/*
 * Holds one line type scale, read as a double, and writes it back unchanged; its type code is 24.
 */
package unnamed;

public class LineTypeScaleEntity extends NamedEntity {
    private final double scale;

    LineTypeScaleEntity(final EntityReader reader) {
        this.scale = reader.readDouble();
    }

    @Override
    public int getTypeCode() {
        return 24;
    }

    @Override
    public String getName() {
        return "Line Type Scale";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeDouble(this.scale);
    }
}
