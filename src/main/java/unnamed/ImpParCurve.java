/*
 * Describes a parameter-space curve defined through intersection-curve data plus a flag that picks
 * one of its two sides. Reading and writing handle the intersection data first and then the flag
 * as a true/false token, so both must keep that order. The surface test and evaluation both fetch
 * the intersection spec and use the flag to pick either the first or the second surface or pcurve.
 * They answer false or null when the spec or the chosen pcurve is absent.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.ValueRange;

public class ImpParCurve extends ParamSpaceCurve {
    private final IntCurveData implicitCurve = new IntCurveData();
    /**
     * Which side
     */
    private boolean firstSide;

    @Override
    public String getTypeName(final int version) {
        return "imp_par_cur";
    }

    @Override
    public void read(final AcisReader reader) throws AcisException {
        implicitCurve.read(reader);
        firstSide = reader.readBoolean(BooleanFormat.TRUE_FALSE);
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        implicitCurve.write(writer);
        writer.writeBoolean(BooleanFormat.TRUE_FALSE, firstSide);
    }

    @Override
    public Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean reverse) {
        // Same as getPCurve, so callers must handle a null result.
        return getPCurve(extent, reverse);
    }

    @Override
    public boolean isOnSurface(final Surface pmetric) {
        final IntCurveSpec spec = implicitCurve.getSpec();
        // Without a spec there is no surface to compare against, so the curve counts as on no
        // surface.
        if(spec == null) return false;
        return pmetric.matches(firstSide ? spec.getFirstSurface() : spec.getSecondSurface());
    }

    public Spline<?, ?, ?, Point2, Vector2> getPCurve(final ValueRange extent, final boolean reverse) {
        final IntCurveSpec spec = implicitCurve.getSpec();
        if(spec == null) return null;
        // true selects the spec's first pcurve and false its second, the same choice isOnSurface
        // makes for the surfaces.
        final NurbsSurface pcur = firstSide ? spec.getFirstPCurve() : spec.getSecondPCurve();

        return pcur != null ? pcur.getCurve(extent, reverse) : null;
    }
}
