/*
 * Holds one line weight, read as an int, and writes it back unchanged; its type code is 23.
 */
package unnamed;

public class LineWeightEntity extends NamedEntity {
    private final int weight;

    LineWeightEntity(final EntityReader reader) {
        this.weight = reader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 23;
    }

    @Override
    public String getName() {
        return "Line Weight";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeInt(this.weight);
    }
}
