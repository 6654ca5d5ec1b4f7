/*
 * Describes a plane in the ACIS stream by a root point, frame, and the two vectors origin and
 * axis, plus an orientation flag. Version checks keep read and write in step, and the data of the
 * Surface base follows the plane's own fields. The same fields drive toTransform, which builds a
 * frame from the vectors, and createPcurve, which spans a bilinear patch over given u and v
 * ranges. The equals, matches and hashCode methods all compare these fields together with the base
 * class data.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ValueRange;

import java.util.Objects;

public class PlaneData extends Surface {
    private Point3 frame;
    private Vector3 origin;
    private Vector3 axis;
    private boolean reversed;

    @Override
    public String getTypeName(int uFlags) {
        return "plane";
    }

    @Override
    public void read(AcisReader stream) throws AcisException {
        frame = stream.readPosition();
        origin = stream.readVector();
        // Before VERSION_ORIENTATION the stream holds no axis or flag, so axis is reset to null
        // and reversed to false.
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            axis = stream.readVector();
            reversed = stream.readBoolean(FORWARD_REVERSE);
        } else {
            axis = null;
            reversed = false;
        }
        // The base class data comes after the plane's own fields, in the same order that write
        // uses.
        super.read(stream);
    }

    @Override
    public void write(AcisWriter stream) throws AcisException {
        stream.writePoint(frame);
        stream.writeVector(origin);
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            stream.writeVector(axis);
            stream.writeBoolean(FORWARD_REVERSE, reversed);
        }
        super.write(stream);
    }

    public Transform toTransform() {
        final double scale = axis.length();
        final Vector3 y = origin.normalized();
        final Vector3 z = axis.normalized();
        // With reversed set, the x direction flips because the cross product is taken in the other
        // order.
        final Vector3 x = (reversed ? z.cross(y) : y.cross(z)).normalized();
        // The rows are z, x, y; this rotation is combined with a uniform scale by 1/|axis| and
        // with the inverse translation by frame.
        return Transform.of(
                z.getX(), z.getY(), z.getZ(),
                x.getX(), x.getY(), x.getZ(),
                y.getX(), y.getY(), y.getZ())
                .multiply(Transform.scale(1 / scale))
                .multiply(Transform.inverseTranslation(frame));
    }

    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        // The second direction is normal to both origin and axis, has the length of axis and is
        // negated when reversed; for example, origin (0,1,0) and axis (1,0,0) give (0,0,-1).
        final Vector3 axis2 = origin.cross(axis).normalized().times(reversed ? -axis.length() : axis.length());

        // An unbounded range is replaced by the unit range so that all four corners are finite.
        if (uInterval.isUnbounded()) {
            uInterval = ValueRange.UNIT;
        }
        if (vInterval.isUnbounded()) {
            vInterval = ValueRange.UNIT;
        }

        // Each corner is frame + axis·u + axis2·v; with axis (1,0,0), u in [0,2] and v in [0,1], d
        // lies at frame + (2,0,-1).
        final Point3 a = frame.add(axis.times(uInterval.getMin())).add(axis2.times(vInterval.getMin()));
        final Point3 b = frame.add(axis.times(uInterval.getMin())).add(axis2.times(vInterval.getMax()));
        final Point3 c = frame.add(axis.times(uInterval.getMax())).add(axis2.times(vInterval.getMin()));
        final Point3 d = frame.add(axis.times(uInterval.getMax())).add(axis2.times(vInterval.getMax()));
        // The grid has two points per row: a and b share the minimum u, while c and d share the
        // maximum u.
        return new TrimmedSurface<>(new ControlPointGrid<>(Dimension.NONRATIONAL_3D, 2, new Point3[]{a, b, c, d}), Boundary.SINGLE_SEGMENT, Boundary.SINGLE_SEGMENT);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaneData)) return false;
        if (!super.equals(o)) return false;
        PlaneData plane3 = (PlaneData) o;
        return reversed == plane3.reversed &&
                Objects.equals(frame, plane3.frame) &&
                Objects.equals(origin, plane3.origin) &&
                Objects.equals(axis, plane3.axis);
    }

    @Override
    public boolean matches(Surface o) {
        if (this == o) return true;
        if (!(o instanceof PlaneData)) return false;
        // This tests the same fields as equals, but the base class part goes through super.matches
        // instead of super.equals.
        if (!super.matches(o)) return false;
        PlaneData plane3 = (PlaneData) o;
        return reversed == plane3.reversed &&
                Objects.equals(frame, plane3.frame) &&
                Objects.equals(origin, plane3.origin) &&
                Objects.equals(axis, plane3.axis);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals, so equal planes hash alike.
        return Objects.hash(super.hashCode(), frame, origin, axis, reversed);
    }
}
