/*
 * Holds a surface of revolution as a profile curve, an axis point and an axis direction. These are
 * serialised ahead of either inline parameter boxes and ranges for older streams or the shared
 * subsurface body for newer ones. createPcurve first defers to the parent; if that yields null, it
 * restricts the profile to uBox, converts it to NURBS, sweeps it around the axis over the v
 * interval, marks poles from getSingularityState, and bounds the result. Equality and hashing add
 * the three own fields to the parent's.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.SatInterval;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Angle;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Epsilon;
import de.torrino.util.debug.Debug;

import java.util.Objects;

public class RotationalSplineSurface extends SubSurface {
    /**
     * Closed range from zero to one full turn, set as the u bounds of every descriptor built by
     * the fallback path.
     */
    public static final ValueRange ZERO_OFFSET = new ClosedRange(0, Angle.RADIANS_PER_TURN);
    private CurveData axisCurve;
    /**
     * axisPoint and frame start at the origin and the Y axis until readBody replaces them.
     */
    private Point3 axisPoint = Point3.ORIGIN;
    private Vector3 frame = Vector3.Y_AXIS;

    @Override
    public int readRevision(AcisReader stream) {
        return VERSION;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public String getTypeName(int uFlags) {
        return "rot_spl_sur";
    }

    @Override
    protected void readBody(AcisReader stream) throws AcisException {
        axisCurve = CurveData.readCurve(stream);
        axisPoint = stream.readPosition();
        frame = stream.readVector();
        // Older streams keep the boxes inline, and the range triples appear only from
        // VERSION_PARAMETER_RANGES on. Newer streams hand the rest to SubSurface.readBody, which
        // the older branch never calls.
        if (stream.getVersion() < VERSION_SUBSURFACE_DATA) {
            uBox = new SatInterval(stream);
            vBox = new SatInterval(stream);
            if (stream.getVersion() >= VERSION_PARAMETER_RANGES) {
                uRange = new DoubleArrayTriple(stream);
                vRange = new DoubleArrayTriple(stream);
            }
        } else {
            super.readBody(stream);
        }
    }

    @Override
    protected void writeBody(AcisWriter stream) throws AcisException {
        CurveData.writeCurve(stream, axisCurve);
        stream.writePoint(axisPoint);
        stream.writeVector(frame);

        // Mirrors readBody branch for branch; uRange and vRange must be non-null when writing
        // versions in the parameter-range band.
        if (stream.getVersion() < VERSION_SUBSURFACE_DATA) {
            SatInterval.write(stream, uBox);
            SatInterval.write(stream, vBox);
            if (stream.getVersion() >= VERSION_PARAMETER_RANGES) {
                uRange.write(stream);
                vRange.write(stream);
            }
        } else {
            super.writeBody(stream);
        }
    }

    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        // A descriptor from the parent wins, so the revolution fallback below runs only when super
        // returns null.
        SurfaceDescriptor descriptor = super.createPcurve(uInterval, vInterval);
        if (descriptor != null) {
            return descriptor;
        }
        // A missing uBox falls back to ValueRange.UNIT, and a null transformed curve ends in
        // null.
        final ParametricCurve curve = axisCurve.restrict(EmptyIterators.orDefault(uBox, ValueRange.UNIT), false);
        if (curve != null) {
            // The profile is approximated as NURBS with a relative tolerance of 1e-4; its domain
            // gives the u values where poles are placed.
            final PolyCurve nurbs = curve.toNurbs(Epsilon.relative(1e-4));
            final ValueRange range = nurbs.getDomain();
            // An absent or unbounded vBox means a full turn. For example, a null vBox and a
            // vInterval of [0, π] give an interval of [0, π], so the sweep starts at angle 0 and
            // spans π.
            final ValueRange vbox = (vBox == null || vBox.isUnbounded()) ? new ClosedRange(0, 2 * Math.PI) : vBox;
            final ValueRange interval = vbox.intersect(vInterval);
            // The interval minimum is the start angle and its length is the sweep, both taken as
            // radians.
            final TrimmedSurface trimmed = SurfaceDescriptor.create(nurbs, axisPoint, frame, Angle.ofRadians(interval.getMin()), Angle.ofRadians(interval.getLength()));
            // add poles where the profile touches the rotation axis
            switch (EmptyIterators.orDefault(getSingularityState(), SingularityState.None)) {
                // None, which is also used when the state is null, adds no trim. Low and High each
                // add one pole at the domain minimum or maximum, evaluated at v = 0 and unbounded
                // in v, and Both adds the two poles.
                case Low:
                    trimmed.addTrimCurve(new Singularity(TrimKind.UPole, trimmed.evaluate(range.getMin(), 0), range.getMin(), ValueRange.UNBOUNDED));
                    break;
                case High:
                    trimmed.addTrimCurve(new Singularity(TrimKind.UPole, trimmed.evaluate(range.getMax(), 0), range.getMax(), ValueRange.UNBOUNDED));
                    break;
                case Both:
                    trimmed.addTrimCurve(new Singularity(TrimKind.UPole, trimmed.evaluate(range.getMin(), 0), range.getMin(), ValueRange.UNBOUNDED));
                    trimmed.addTrimCurve(new Singularity(TrimKind.UPole, trimmed.evaluate(range.getMax(), 0), range.getMax(), ValueRange.UNBOUNDED));
                    break;
                // Unknown adds no pole and only logs a warning.
                case Unknown:
                    Debug.warn("Unhandled singularity type Unkown for %0!", this);
                    break;
            }
            // v is cut to the intersected interval, then the u bounds are replaced by ZERO_OFFSET.
            return trimmed.restrictVRange(interval).withUBounds(ZERO_OFFSET);
        }
        return null;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RotationalSplineSurface)) return false;
        if (!super.equals(o)) return false;
        RotationalSplineSurface that = (RotationalSplineSurface) o;
        // axisPoint and frame are compared by calling equals on them directly, unlike axisCurve,
        // so they must be non-null here.
        return Objects.equals(axisCurve, that.axisCurve) &&
                axisPoint.equals(that.axisPoint) &&
                frame.equals(that.frame);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), axisCurve, axisPoint, frame);
    }
}
