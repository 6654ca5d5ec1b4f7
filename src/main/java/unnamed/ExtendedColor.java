/*
 * Color entity whose color comes from readExtendedColor; it has its own type code and name but is
 * written like an ACI color, with no trailing short skipped.
 */
package unnamed;

/**
 * Extended color specification.
 */
public class ExtendedColor extends AciColorEntity {
    public ExtendedColor(EntityReader reader) {
        super(reader.readExtendedColor());
    }

    @Override
    public int getTypeCode() {
        return 22;
    }

    @Override
    public String getName() {
        return "Extended Color";
    }


}
