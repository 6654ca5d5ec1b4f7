/*
 * Sphere surface stored as a centre, a radius and, from VERSION_ORIENTATION on, two axis vectors
 * and a reversal flag. read and write handle these before the parent's fields. createPcurve builds
 * a trimmed descriptor by sweeping a meridian arc of the sphere's radius around the z axis. It
 * marks the poles the u interval covers, then moves the result into the sphere's own frame. equals
 * and matches use the same field comparison and differ only in which parent check they call.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Angle;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.ValueRange;

import java.util.Objects;

@SuppressWarnings("squid:S1210")
public class Sphere extends Surface {
    private Point3 frame;
    private double radius;
    private Vector3 xAxis = Vector3.X_AXIS;
    private Vector3 yAxis = Vector3.Y_AXIS;
    private boolean reversed;

    @Override
    public String getTypeName(int uFlags) {
        return "sphere";
    }

    @Override
    public void read(AcisReader stream) throws AcisException {
        frame = stream.readPosition();
        radius = stream.readDouble();
        // For older streams the defaults are reset explicitly rather than left over from an
        // earlier read.
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            xAxis = stream.readVector();
            yAxis = stream.readVector();
            reversed = stream.readBoolean(FORWARD_REVERSE);
        } else {
            xAxis = Vector3.X_AXIS;
            yAxis = Vector3.Y_AXIS;
            reversed = false;
        }
        super.read(stream);
    }

    @Override
    public void write(AcisWriter stream) throws AcisException {
        stream.writePoint(frame);
        stream.writeDouble(radius);
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            stream.writeVector(xAxis);
            stream.writeVector(yAxis);
            stream.writeBoolean(FORWARD_REVERSE, reversed);
        }
        super.write(stream);
    }

    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        // An unbounded u means the full latitude span from -π/2 to π/2, and an unbounded v means a
        // full turn from 0 to 2π.
        if (uInterval.isUnbounded()) {
            uInterval = new ClosedRange(-Math.PI / 2, Math.PI / 2);
        }
        if (vInterval.isUnbounded()) {
            vInterval = new ClosedRange(0, 2 * Math.PI);
        }
        // sweep a meridian arc around the z axis
        final TrimmedSurface<HomogeneousPoint, Interval, HomogeneousPoint> split = SurfaceDescriptor.create(Spline.createCircularArcs3D2(Point3.ORIGIN, Vector3.X_AXIS, Vector3.Y_AXIS,
                radius, Angle.ofRadians(uInterval.getMin()), Angle.ofRadians(uInterval.getLength())).toNurbs(),
                Point3.ORIGIN, Vector3.Z_AXIS, Angle.ofRadians(reversed ? vInterval.getMax() : vInterval.getMin()), Angle.ofRadians(reversed ? -vInterval.getLength() : vInterval.getLength()));
        // A pole is added for each end of the latitude range that the u interval contains: -π/2
        // gives the point at -radius on z with parameter 0, and π/2 gives +radius with parameter
        // 1. For example, u = [0, π/2] gets only the upper pole.
        if (uInterval.contains(-Math.PI / 2)) {
            split.addTrimCurve(new Singularity(TrimKind.UPole, new Point3DImpl(0, 0, -radius), 0, split.getVDomain()));
        }
        if (uInterval.contains(Math.PI / 2)) {
            split.addTrimCurve(new Singularity(TrimKind.UPole, new Point3DImpl(0, 0, +radius), 1, split.getVDomain()));
        }
        // The stored axes are normalised, so they need not be unit length. xAxis becomes the local
        // z and yAxis the local y, with x completed as y × z. The three are passed to withBasis
        // component by component in the order z, x, y, combined with a translation to the centre.
        final Vector3 z = xAxis.normalized();
        final Vector3 y = yAxis.normalized();
        final Vector3 x = y.cross(z).normalized();
        final Transform transform = TransformFactory.translation(frame).withBasis(z.getX(), x.getX(), y.getX(), z.getY(), x.getY(), y.getY(), z.getZ(), x.getZ(), y.getZ());
        // Reversal both flips the sweep, which starts at the v maximum with a negative length, and
        // sets the descriptor orientation.
        split.setOrientation(reversed);
        // restrict uses the possibly defaulted intervals, so an unbounded input ends up cut to the
        // full sphere range.
        return split.transform(transform).restrict(uInterval.getMin(), uInterval.getMax(), vInterval.getMin(), vInterval.getMax());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Sphere)) return false;
        if (!super.equals(o)) return false;
        Sphere sphere = (Sphere) o;
        return NumericUtil.equalWithNaN(sphere.radius, radius) &&
                reversed == sphere.reversed &&
                Objects.equals(frame, sphere.frame) &&
                Objects.equals(xAxis, sphere.xAxis) &&
                Objects.equals(yAxis, sphere.yAxis);
    }

    /**
     * Same checks as equals, except that the parent step calls super.matches.
     */
    @Override
    public boolean matches(Surface o) {
        if (this == o) return true;
        if (!(o instanceof Sphere)) return false;
        if (!super.matches(o)) return false;
        Sphere sphere = (Sphere) o;
        return NumericUtil.equalWithNaN(sphere.radius, radius) &&
                reversed == sphere.reversed &&
                Objects.equals(frame, sphere.frame) &&
                Objects.equals(xAxis, sphere.xAxis) &&
                Objects.equals(yAxis, sphere.yAxis);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), frame, NumericUtil.canonicalDouble(radius), xAxis, yAxis, reversed);
    }
}
