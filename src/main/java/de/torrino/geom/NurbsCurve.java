package de.torrino.geom;

import java.util.List;

/**
 * A non-uniform rational B-spline curve given by its degree, control points and knot vector.
 *
 * @param <T> the type of the control points
 */
public interface NurbsCurve<T> {
    /**
     * Returns the polynomial degree.
     *
     * @return the degree, at least 1
     */
    int getDegree();

    /**
     * Returns the control points in curve order.
     *
     * @return an unmodifiable list
     */
    List<T> getControlPoints();

    /**
     * Returns the knot vector: {@code getControlPoints().size() + getDegree() + 1} non-decreasing
     * values.
     *
     * @return a new array
     */
    double[] getKnots();
}
