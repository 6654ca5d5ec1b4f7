/*
 * Arc entity read as three points on the arc, through ThreePointCircle, plus an arc type code that
 * falls back to Open when unknown. On replay it derives center, radius and normal from the points,
 * measures their angles in the circle's plane, and picks the sweep sign so the arc from the first
 * point to the third passes the second.
 */
package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.geom.Angle;
import de.torrino.geom.AngleUnit;

/**
 * Circular arc specified by three points on it.
 */
public class ThreePointArc extends ThreePointCircle{
    /**
     * Whether to close the circle into a pie/chord.
     */
    private final ArcType arcType;

    ThreePointArc(EntityReader reader) {
        super(reader);
        // The arc type is read after the three points that the superclass constructor consumes.
        arcType = ArcType.fromCode(reader.readInt(), ArcType.Open);
    }

    @Override
    public int getTypeCode() {
        return 5;
    }

    @Override
    public String getName() {
        return "Circular Arc 3 Point";
    }

    public static ArcShape fromThreePoints(Point3 p1, Point3 p2, Point3 p3, ArcType arcType) {
        final CircleShape circle = computeCircle(p1, p2, p3);
        final Point3 center = circle.getCenter();
        final Transform transform = EntityBase.wcsToOcs(circle.getNormal(), 0);
        final Vector3 startNormal = transform.transformVector(
                p1.vectorTo(center));
        final Vector3 v2 = transform.transformVector(
                p2.vectorTo(center));
        final Vector3 v3 = transform.transformVector(
                p3.vectorTo(center));
        // atan2 gives each angle in the circle's plane within -π to π, so raw differences can
        // point the wrong way around.
        final double r1 = Math.atan2(startNormal.getY(), startNormal.getX());
        final double r2 = Math.atan2(v2.getY(), v2.getX());
        final double r3 = Math.atan2(v3.getY(), v3.getX());
        double angle = r3 - r1;
        final double angle2 = r2 - r1;
        final double angle3 = r3 - r2;
        // Take the sweep direction which passes through the second point
        if (angle > 0) {
            if (angle2 > 0) {
                if (angle3 < 0) {
                    angle -= AngleUnit.RAD_TURN;
                }
            } else if (angle3 > 0) {
                angle -= AngleUnit.RAD_TURN;
            }
        } else {
            if (angle2 > 0) {
                if (angle3 < 0) {
                    angle += AngleUnit.RAD_TURN;
                }
            } else if (angle3 > 0) {
                angle += AngleUnit.RAD_TURN;
            }
        }
        // A negative sweep makes ArcShape draw clockwise; the stored start vector is the first
        // point's vector in plane coordinates.
        return new ArcShape(center,
                circle.getRadius(),
                circle.getNormal(),
                startNormal, Angle.ofRadians(angle), arcType);
    }

    public ArcShape toArc() {
        return fromThreePoints(getPoint1(), getPoint2(), getPoint3(), arcType);
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeArc(toArc());
    }
}
