/*
 * Holds one int marker value read at construction and writes it back unchanged; its type code is
 * 19.
 */
package unnamed;

public class MarkerEntity extends NamedEntity {
    private final int markerValue;

    MarkerEntity(final EntityReader reader) {
        this.markerValue = reader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 19;
    }

    @Override
    public String getName() {
        return "Marker";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeInt(this.markerValue);
    }
}
