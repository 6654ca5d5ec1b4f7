package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Angle;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.ValueRange;

import java.util.Objects;

/**
 * The data of a torus surface: a circle of the minor radius, its center at the major radius from
 * the center, swept around the normal through the center.
 */
public class TorusSurfaceData extends Surface {
    private Point3 center;
    private Vector3 normal;
    private double majorRadius;
    private double minorRadius;
    /** The direction from the center to where the major angle is zero. */
    private Vector3 uDirection = Vector3.X_AXIS;
    private boolean reversed;

    @Override
    public String getTypeName(int version) {
        return "torus";
    }

    @Override
    public void read(AcisReader stream) throws AcisException {
        center = stream.readPosition();
        normal = stream.readVector();
        majorRadius = stream.readDouble();
        minorRadius = stream.readDouble();
        // Older streams carry no orientation: the angles start at X and the surface is forward.
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            uDirection = stream.readVector();
            reversed = stream.readBoolean(FORWARD_REVERSE);
        } else {
            uDirection = Vector3.X_AXIS;
            reversed = false;
        }
        super.read(stream);
    }

    @Override
    public void write(AcisWriter stream) throws AcisException {
        stream.writePoint(center);
        stream.writeVector(normal);
        stream.writeDouble(majorRadius);
        stream.writeDouble(minorRadius);
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            stream.writeVector(uDirection);
            stream.writeBoolean(FORWARD_REVERSE, reversed);
        }
        super.write(stream);
    }

    /**
     * Sweeps an arc of the tube circle around the axis. The u interval is the angle on the tube
     * circle, the v interval the angle around the axis; unbounded intervals are full turns.
     */
    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        if (uInterval.isUnbounded()) {
            uInterval = new ClosedRange(0, 2 * Math.PI);
        }
        if (vInterval.isUnbounded()) {
            vInterval = new ClosedRange(0, 2 * Math.PI);
        }
        // the tube circle in the local x-z plane, swept around the local z axis
        final TrimmedSurface<HomogeneousPoint, Interval, HomogeneousPoint> split = SurfaceDescriptor.create(Spline.createCircularArcs3D2(Point3.of(majorRadius, 0, 0), Vector3.X_AXIS, Vector3.Z_AXIS,
                minorRadius, Angle.ofRadians(uInterval.getMin()), Angle.ofRadians(uInterval.getLength())).toNurbs(),
                Point3.ORIGIN, Vector3.Z_AXIS, Angle.ofRadians(reversed ? vInterval.getMax() : vInterval.getMin()), Angle.ofRadians(reversed ? -vInterval.getLength() : vInterval.getLength()));
        // local x along the u direction, local z along the normal
        final Vector3 z = normal.normalized();
        final Vector3 x = uDirection.normalized();
        final Vector3 y = z.cross(x).normalized();
        final Transform transform = TransformFactory.translation(center).withBasis(x.getX(), y.getX(), z.getX(), x.getY(), y.getY(), z.getY(), x.getZ(), y.getZ(), z.getZ());
        split.setOrientation(reversed);
        return split.transform(transform).restrict(uInterval.getMin(), uInterval.getMax(), vInterval.getMin(), vInterval.getMax());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TorusSurfaceData)) return false;
        if (!super.equals(o)) return false;
        TorusSurfaceData torus = (TorusSurfaceData) o;
        return NumericUtil.equalWithNaN(torus.majorRadius, majorRadius) &&
                NumericUtil.equalWithNaN(torus.minorRadius, minorRadius) &&
                reversed == torus.reversed &&
                Objects.equals(center, torus.center) &&
                Objects.equals(normal, torus.normal) &&
                Objects.equals(uDirection, torus.uDirection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), center, normal, NumericUtil.canonicalDouble(majorRadius), NumericUtil.canonicalDouble(minorRadius), uDirection, reversed);
    }
}
