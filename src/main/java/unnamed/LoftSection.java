package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * A section of a Loft Spline.
 */
public class LoftSection implements AcisStorable {
    /**
     * Allocated up front because read(AcisReader) fills it in place.
     */
    private SurfaceCurveData point = new SurfaceCurveData();
    private double weight;

    /**
     * Constructs a LoftSection by reading it from the entity input stream.
     *
     * @param in input stream
     * @throws AcisException if reading fails
     */
    LoftSection(AcisReader in) throws AcisException {
        read(in);
    }

    @Override
    public void read(AcisReader in) throws AcisException {
        // From 21500 on, the weight comes before the point; earlier input stores the point first.
        // write(AcisWriter) must use the same threshold.
        if (in.getVersion() >= 21500) {
            this.weight = in.readDouble();
            this.point.read(in);
        } else { // r < 21500
            this.point.read(in);
            this.weight = in.readDouble();
        }
    }

    @Override
    public void write(AcisWriter out) throws AcisException {
        if (out.getVersion() >= 21500) {
            out.writeDouble(this.weight);
            this.point.write(out);
        } else { // r < 21500
            this.point.write(out);
            out.writeDouble(this.weight);
        }
    }
}
