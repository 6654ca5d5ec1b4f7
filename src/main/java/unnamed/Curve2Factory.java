package unnamed;

import java.util.Collection;

/**
 * The planar spline curve of a 2D polyline, built from its knots and its control points (the
 * spline frame vertices).
 */
public class Curve2Factory extends SurfaceCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> {

    /**
     * Builds the curve.
     * @param knots         the knot vector with the degree
     * @param controlPoints the control points in order
     */
    public Curve2Factory(Boundary knots, Collection<? extends Point2> controlPoints) {
        super(knots, new PointCurve<>(Dimension.NONRATIONAL_2D, controlPoints));
    }
}
