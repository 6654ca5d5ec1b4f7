/*
 * Reads a plot style flag and then a plot style value, both as ints; its type code is 26.
 */
package unnamed;

public class PlotStyleEntity extends NamedEntity {
    private final int plotStyleFlag;
    private final int plotStyleValue;

    PlotStyleEntity(final EntityReader reader) {
        this.plotStyleFlag = reader.readInt();
        this.plotStyleValue = reader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 26;
    }

    @Override
    public String getName() {
        return "Plot Style";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
    }
}
