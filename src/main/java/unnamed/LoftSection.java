package unnamed;

import de.torrino.acis.f;
import de.torrino.acis.i;
import de.torrino.acis.j;
import de.torrino.acis.t;

/**
 * A section of a Loft Spline.
 */
public class LoftSection implements i {
    /**
     * Allocated up front because a(j) fills it in place.
     */
    private SurfaceCurveData point = new SurfaceCurveData();
    private double weight;

    /**
     * Constructs a LoftSection by reading it from the entity input stream.
     *
     * @param in input stream
     * @throws f if reading fails
     */
    LoftSection(j in) throws f {
        a(in);
    }

    @Override
    public void a(j in) throws f {
        // From 21500 on, the weight comes before the point; earlier input stores the point first.
        // a(t) must use the same threshold.
        if (in.d() >= 21500) {
            this.weight = in.a_6();
            this.point.a(in);
        } else { // r < 21500
            this.point.a(in);
            this.weight = in.a_6();
        }
    }

    @Override
    public void a(t out) throws f {
        if (out.a() >= 21500) {
            out.a(this.weight);
            this.point.a(out);
        } else { // r < 21500
            this.point.a(out);
            out.a(this.weight);
        }
    }
}
