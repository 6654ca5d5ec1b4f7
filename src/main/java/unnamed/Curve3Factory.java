package unnamed;

import java.util.Collection;

/**
 * The spatial spline curve of a 3D polyline, built from its knots and its control points (the
 * spline frame vertices).
 */
public class Curve3Factory extends SurfaceCurve<Point3, MutablePoint, Vector3, Point3, Vector3> {

    /**
     * Builds the curve.
     * @param knots         the knot vector with the degree
     * @param controlPoints the control points in order
     */
    public Curve3Factory(Boundary knots, Collection<? extends Point3> controlPoints) {
        super(knots, new PointCurve<>(Dimension.NONRATIONAL_3D, controlPoints));
    }
}
