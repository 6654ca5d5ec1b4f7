/*
 * Holds an explicit parameter-space curve made of NURBS data, a scale and the surface it lies on,
 * stored under the type name exp_par_cur. Evaluation hands the request to the stored NURBS data,
 * and the surface test asks the given surface whether it matches the stored one.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ValueRange;

public class ExpParCurve extends ParamSpaceCurve {
    /**
     * Created empty with the object and filled in place by read, so the field itself is never
     * replaced.
     */
    private final NurbsSurface curve = new NurbsSurface();
    private double scale;
    private Surface surface;

    @Override
    public String getTypeName(final int version) {
        return "exp_par_cur";
    }

    /**
     * Order is curve, scale, surface, and write must match it. PCurveData also reads this form inline
     * for old versions.
     */
    @Override
    public void read(final AcisReader reader) throws AcisException {
        curve.readFields(reader);
        scale = reader.readDouble();
        surface = Surface.readSurface(reader);
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        curve.writeFields(writer);
        writer.writeDouble(scale);
        Surface.writeSurface(writer, surface);
    }

    @Override
    public Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean reverse) {
        // The extent and direction go straight to the NURBS data, so the result is whatever its
        // getCurve returns for them.
        return curve.getCurve(extent, reverse);
    }

    @Override
    public boolean isOnSurface(final Surface pmetric) {
        // The stored surface is passed as the argument to the given surface's matches.
        return pmetric.matches(surface);
    }
}
