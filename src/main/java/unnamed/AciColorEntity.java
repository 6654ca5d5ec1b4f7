/*
 * Reads an ACI color index from an entity stream, skips the short that follows it, and replays the
 * color to an EntityWriter through writeColor; subclasses can supply a color read another way
 * through the protected constructor.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;

/**
 * Entity wrapping an ACI color.
 */
public class AciColorEntity extends NamedEntity {
    private final EntityColor aciColor;

    protected AciColorEntity(EntityColor aciColor) {
        this.aciColor = aciColor;
    }

    AciColorEntity(EntityReader reader) {
        this(reader.readColorIndex());
        reader.readShort(); // The following value is not used.
    }

    @Override
    public int getTypeCode() {
        return 14;
    }

    @Override
    public String getName() {
        return "ACI Color";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeColor(aciColor);
    }
}
