/*
 * Holds a line type read from an EntityReader at construction and writes the same line type back;
 * its type code is 18.
 */
package unnamed;

import de.torrino.ac.database.LineType;

public class LineTypeEntity extends NamedEntity {
    private final LineType lineType;

    LineTypeEntity(final EntityReader reader) {
        this.lineType = reader.readLineType();
    }

    @Override
    public int getTypeCode() {
        return 18;
    }

    @Override
    public String getName() {
        return "Line Type";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeLineType(this.lineType);
    }
}
