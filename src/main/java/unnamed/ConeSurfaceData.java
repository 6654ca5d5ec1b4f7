package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.Angle;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.ValueRange;

import java.util.Objects;

/**
 * The data of a cone surface: a base ellipse (see {@link EllipseCurveData}) whose size changes
 * linearly along its normal, given by the sine and cosine of the half angle. A half angle of zero
 * gives a cylinder.
 */
public class ConeSurfaceData extends Surface {
    private EllipseCurveData coneData = new EllipseCurveData();
    private double sineAngle;
    private double cosineAngle = 1.0;
    /** The length along the cone that one unit of the v parameter stands for. */
    private double scale = 1.0;
    private boolean reversed;

    @Override
    public String getTypeName(int version) {
        return "cone";
    }

    @Override
    public void read(AcisReader stream) throws AcisException {
        coneData = new EllipseCurveData();
        coneData.read(stream);
        sineAngle = stream.readDouble();
        cosineAngle = stream.readDouble();
        // Older streams carry no scale and no sense: the scale is the radius, the cone forward.
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            scale = stream.readDouble();
            reversed = stream.readBoolean(BooleanFormat.REVERSED);
        } else {
            scale = coneData.getMinorAxis().length();
            reversed = false;
        }
        super.read(stream);
    }

    @Override
    public void write(AcisWriter stream) throws AcisException {
        coneData.write(stream);
        stream.writeDouble(sineAngle);
        stream.writeDouble(cosineAngle);
        if (stream.getVersion() >= VERSION_ORIENTATION) {
            stream.writeDouble(scale);
            stream.writeBoolean(BooleanFormat.REVERSED, reversed);
        }
        super.write(stream);
    }

    /**
     * Returns the base ellipse of the cone.
     *
     * @return the base ellipse
     */
    public EllipseCurveData getConeData() {
        return coneData;
    }

    /**
     * Returns the offset along the axis from the center of the base ellipse to the cone section
     * at a height parameter.
     *
     * @param t the height parameter, 0 at the base ellipse
     * @return the offset along the axis
     */
    public Vector3 axisOffsetAt(double t) {
        return axis().times(t * scale * cosineAngle);
    }

    /**
     * Returns the cross section of the cone at a height parameter: the base ellipse moved by
     * {@link #axisOffsetAt(double)} along the axis, its radius grown by the half angle.
     *
     * @param t the height parameter, 0 at the base ellipse
     * @return the section ellipse
     */
    public EllipseCurveData sectionAt(double t) {
        final Vector3 major = coneData.getMinorAxis();
        final double radius = major.length();
        return new EllipseCurveData(coneData.getCenter().add(axisOffsetAt(t)), coneData.getMajorAxis(),
                major.times((radius + t * scale * sineAngle) / radius), coneData.getRatio());
    }

    /**
     * Returns the unit axis of the cone: the normal of the base ellipse.
     */
    private Vector3 axis() {
        // EllipseCurveData holds the normal as its "major axis" and the major axis as its "minor axis"
        return coneData.getMajorAxis().normalized();
    }

    /**
     * Sweeps a piece of the cone's side line around its axis. The u interval is the height
     * parameter (see {@link #axisOffsetAt(double)}), the v interval the angle around the axis, a full
     * turn if unbounded. A cone unbounded in height gives no descriptor.
     */
    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        if (uInterval.isUnbounded()) {
            return null;
        }
        if (vInterval.isUnbounded()) {
            vInterval = new ClosedRange(0, 2 * Math.PI);
        }
        final Vector3 major = coneData.getMinorAxis();
        final double radius = major.length();
        final double height = scale * cosineAngle;
        final double growth = scale * sineAngle;
        // the side line in the local x-z plane, swept around the local z axis
        final Point3 start = Point3.of(radius + uInterval.getMin() * growth, 0, uInterval.getMin() * height);
        final Point3 end = Point3.of(radius + uInterval.getMax() * growth, 0, uInterval.getMax() * height);
        final TrimmedSurface<HomogeneousPoint, Interval, HomogeneousPoint> split = SurfaceDescriptor.create(Spline.createLine3D(start, end).toNurbs(),
                Point3.ORIGIN, Vector3.Z_AXIS, Angle.ofRadians(reversed ? vInterval.getMax() : vInterval.getMin()), Angle.ofRadians(reversed ? -vInterval.getLength() : vInterval.getLength()));
        // local x along the major axis, local y along the minor axis (scaled by the ratio), local z along the axis
        final Vector3 z = axis();
        final Vector3 x = major.normalized();
        final Vector3 y = z.cross(x).normalized().times(coneData.getRatio());
        final Transform transform = TransformFactory.translation(coneData.getCenter()).withBasis(x.getX(), y.getX(), z.getX(), x.getY(), y.getY(), z.getY(), x.getZ(), y.getZ(), z.getZ());
        split.setOrientation(reversed);
        return split.transform(transform).restrict(uInterval.getMin(), uInterval.getMax(), vInterval.getMin(), vInterval.getMax());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConeSurfaceData)) return false;
        if (!super.equals(o)) return false;
        ConeSurfaceData cone = (ConeSurfaceData) o;
        return NumericUtil.equalWithNaN(cone.sineAngle, sineAngle) &&
                NumericUtil.equalWithNaN(cone.cosineAngle, cosineAngle) &&
                NumericUtil.equalWithNaN(cone.scale, scale) &&
                reversed == cone.reversed &&
                Objects.equals(coneData, cone.coneData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), coneData, NumericUtil.canonicalDouble(sineAngle), NumericUtil.canonicalDouble(cosineAngle), NumericUtil.canonicalDouble(scale), reversed);
    }
}
