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
     * Allocated up front because a(AcisReader) fills it in place.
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
        a(in);
    }

    @Override
    public void a(AcisReader in) throws AcisException {
        // From 21500 on, the weight comes before the point; earlier input stores the point first.
        // a(AcisWriter) must use the same threshold.
        if (in.getVersion() >= 21500) {
            this.weight = in.readDouble();
            this.point.a(in);
        } else { // r < 21500
            this.point.a(in);
            this.weight = in.readDouble();
        }
    }

    @Override
    public void a(AcisWriter out) throws AcisException {
        if (out.getVersion() >= 21500) {
            out.writeDouble(this.weight);
            this.point.a(out);
        } else { // r < 21500
            this.point.a(out);
            out.writeDouble(this.weight);
        }
    }
}
