/*
 * Extends the explicit pcurve with a law and a parameter range, read and written after the
 * inherited curve, scale and surface fields. Only the type name changes; evaluation and the
 * surface test are inherited.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class LawParCurve extends ExpParCurve {
    private Law lawData;
    private double rangeStart;
    private double rangeEnd;

    @Override
    public String getTypeName(final int version) {
        return "law_par_cur";
    }

    @Override
    public void read(final AcisReader reader) throws AcisException {
        super.read(reader);
        lawData = new Law(reader);
        // rangeStart comes before rangeEnd, and write emits them in that same order.
        rangeStart = reader.readDouble();
        rangeEnd = reader.readDouble();
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        super.write(writer);
        lawData.write(writer);
        writer.writeDouble(rangeStart);
        writer.writeDouble(rangeEnd);
    }
}
