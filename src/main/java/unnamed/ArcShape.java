package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.PolylineShape;
import de.torrino.geom.Angle;
import de.torrino.geom.AngleUnit;

/**
 * Circular arc.
 */
public class ArcShape extends CircleShape {
    /** The local beginning normal. */
    private final Vector3 startNormal;
    /** The sweep angle. (if negative, the arc is drawn clockwise) */
    private final Angle sweep;
    /** How to close the arc. */
    private final ArcType arcType;

    /**
     * The sign of sweep sets the direction, negative running clockwise; arcType decides how the
     * ends are joined.
     */
    public ArcShape(Point3 center,
                    double radius,
                    Vector3 normal,
                    Vector3 startNormal,
                    Angle sweep,
                    ArcType arcType)
    {
        super(center, radius, normal);
        this.startNormal = startNormal;
        this.sweep = sweep;
        this.arcType = arcType;
    }

    /**
     * Converts this arc to a polyline.
     *
     * @param segments the estimated number of segments in a full circle (at least 2 will be used)
     *
     * @return a new polyline
     */
    @Override
    public PolylineShape tessellate(int segments) {
        // Segments scale with the swept fraction of a turn: 72 segments over a quarter of RAD_TURN
        // give 18, never fewer than 2.
        final int n = Math.max(
                2,
                (int) (Math.abs(segments * sweep.toRadians()) / AngleUnit.RAD_TURN));
        // Room for the n + 1 arc points, plus the center for a pie.
        final PolylineShape polyline = new PolylineShape(
                n + (arcType == ArcType.Pie ? 2 : 1));
        final double stepAngle = sweep.toRadians() / n;
        // A zero sweep yields an empty polyline.
        if (stepAngle == 0) {
            // Empty polyline?
            return polyline;
        }

        final Transform transform = EntityBase.wcsToOcs(normal, 0);
        final Vector3 start = transform.transformVector(startNormal);

        // A start direction with no in-plane part has no angle, so nothing is drawn.
        if (start.getX() == 0 && start.getY() == 0) {
            return polyline;
        }

        final double beginningAngle = Math.atan2(start.getY(), start.getX());

        // The inclusive bound emits both end points. Points are relative to the center, in the
        // arc's plane.
        for (int i = 0; i <= n; i++) {
            final double a = beginningAngle + i * stepAngle;
            polyline.addPoint(radius * Math.cos(a), radius * Math.sin(a));
        }
        switch (arcType) {
            case Pie:
                // (0,0) is the center in these local coordinates.
                polyline.addPoint(0,0);
                polyline.close();
                break;
            case Chord:
                polyline.close();
                break;
            case Open:
                break;
        }
        return polyline;
    }
}
