/*
 * Circle entity read as three points. computeCircle takes the plane normal from a cross product,
 * maps the points into that plane's coordinate system, solves the circumcenter there in x and y,
 * and maps the center back. ThreePointArc reuses both the stored points and computeCircle.
 */
package unnamed;

import unnamed.GeometryException;
import de.torrino.ac.database.EntityBase;
import de.torrino.util.debug.Debug;

/**
 * CIRCLE specified by three points.
 */
public class ThreePointCircle extends NamedEntity {

    private final Point3 point1;
    private final Point3 point2;
    private final Point3 point3;

    ThreePointCircle(EntityReader reader) {
        this.point1 = reader.readPoint3();
        this.point2 = reader.readPoint3();
        this.point3 = reader.readPoint3();
    }

    public Point3 getPoint1() {
        return point1;
    }

    public Point3 getPoint2() {
        return point2;
    }

    public Point3 getPoint3() {
        return point3;
    }

    /**
     * Computes the circle through three points.
     *
     * @param p1 the first point
     * @param p2 the second point
     * @param p3 the third point
     *
     * @return an equivalent circle
     */
    public static CircleShape computeCircle(Point3 p1, Point3 p2, Point3 p3) {
        // Collinear or coincident points give a zero cross product, which fails the check below
        // and throws GeometryException after logging.
        final Vector3 normal = p2.vectorTo(p1)
                .cross(p3.vectorTo(p2)).normalized();
        if (!normal.isNonZero()) {
            Debug.error("Invalid normal for %0, %1, %2!", p1, p2, p3);
            throw new GeometryException("Cannot calculate circle normal!");
        }

        final Transform ocsToWcs = EntityBase.ocsToWcs(normal, 0);

        // With the normal as z axis the three points share one z, so the circle is solved in x and
        // y and op1's z is used for the center.
        final Transform transform = EntityBase.wcsToOcs(normal, 0);
        final Point3 op1 = transform.transformPoint(p1);
        final Point3 op2 = transform.transformPoint(p2);
        final Point3 op3 = transform.transformPoint(p3);

        final double a1 = TransformFactory.lengthSquared(op1);
        final double a2 = TransformFactory.lengthSquared(op2);
        final double a3 = TransformFactory.lengthSquared(op3);

        final double b21 = a1 - a2;
        final double b31 = a1 - a3;
        // d is four times the signed triangle area; example op1 = (1,0), op2 = (0,1), op3 = (-1,0)
        // gives d = 2·(1 + 1 + 0) = 4, b21 = b31 = 0, so the center is (0,0).
        final double d = 2 * (op1.getX() * op2.getY() - op1.getY()*op2.getX()
                + (op2.getX() * op3.getY() - op2.getY()*op3.getX())
                + (op3.getX() * op1.getY() - op3.getY()*op1.getX()));

        final double x = ((op1.getY() - op3.getY()) * b21 - (op1.getY() - op2.getY()) * b31) / d;
        final double y = ((op1.getX() - op3.getX()) * b21 - (op1.getX() - op2.getX()) * b31) / -d;
        // The radius is the distance from the center to the first point, 1 for the example above.
        final double r = Math.sqrt(TransformFactory.square(op1.getX() - x) + TransformFactory.square(op1.getY()-y));
        final Point3 center = ocsToWcs.transformPoint(new Point3DImpl(x, y, op1.getZ()));

        return new CircleShape(center, r, normal);
    }

    public CircleShape toCircle() {
        return computeCircle(point1, point2, point3);
    }

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    public String getName() {
        return "Circle 3 Point";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeCircle(toCircle());
    }


}
