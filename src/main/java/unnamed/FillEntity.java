/*
 * Reads a single boolean fill flag and replays it through writeBoolean; GeometryRenderer ignores
 * that call, so the flag adds no drawn geometry there.
 */
package unnamed;

/**
 * Entity wrapping a filled option as Boolean.
 */
public class FillEntity extends NamedEntity {
    private final boolean filled;

    FillEntity(EntityReader reader) {
        this.filled = reader.readBool();
    }

    @Override
    public int getTypeCode() {
        return 20;
    }

    @Override
    public String getName() {
        return "Fill";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeBoolean(filled);
    }
}
