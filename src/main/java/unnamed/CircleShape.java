package unnamed;

import de.torrino.ac.database.PolylineShape;

/**
 * Circular shape.
 * Not a database entity!
 */
public class CircleShape {
    protected final Point3 center;
    protected final double radius;
    protected final Vector3 normal;

    public CircleShape(Point3 center, double radius, Vector3 normal) {
        this.center = center.copy();
        this.radius = radius;
        this.normal = normal.copy();
    }

    /**
     * Returns the center point.
     *
     * @return the center point
     */
    public Point3 getCenter() {
        return center;
    }

    /**
     * Returns the circle radius.
     *
     * @return the circle radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Returns the normal.
     *
     * @return the circle normal
     */
    public Vector3 getNormal() {
        return normal;
    }

    /**
     * Converts this circle to a polyline.
     *
     * @param segments the number of segments in a full circle
     *
     * @return a new polyline
     */
    public PolylineShape tessellate(int segments) {
        // Points lie on a circle around the origin in its own plane; center and normal are not
        // applied here.
        final PolylineShape polyline = new PolylineShape(segments);
        final double stepAngle = Math.PI * 2 / segments;

        // Four segments give points at 0, a quarter, a half and three quarters of a turn. close()
        // joins the last to the first, so no end point is repeated. Zero segments add no points.
        for (int i = 0; i < segments; i++) {
            final double a = i * stepAngle;
            polyline.addPoint(radius * Math.cos(a), radius * Math.sin(a));
        }
        polyline.close();
        return polyline;
    }
}
