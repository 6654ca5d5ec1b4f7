package de.torrino.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A curve of straight lines through a list of points, as a NURBS curve of degree 1: the control
 * points are the points themselves and point {@code i} lies at parameter {@code i}.
 *
 * @param <T> the type of the points
 */
public class Polyline<T> implements NurbsCurve<T> {
    private final List<T> points;

    /**
     * @param points the points in curve order; they are copied
     */
    public Polyline(Iterable<? extends T> points) {
        final ArrayList<T> copy = new ArrayList<>();
        for (T point : points) {
            copy.add(point);
        }
        copy.trimToSize();
        this.points = Collections.unmodifiableList(copy);
    }

    /**
     * Returns the number of points.
     *
     * @return the point count
     */
    public int getPointCount() {
        return points.size();
    }

    @Override
    public int getDegree() {
        return 1;
    }

    @Override
    public List<T> getControlPoints() {
        return points;
    }

    /**
     * Clamped knots with unit spacing: for 4 points {@code 0, 0, 1, 2, 3, 3}.
     */
    @Override
    public double[] getKnots() {
        final int n = points.size();
        final double[] knots = new double[n + 2];
        for (int i = 0; i < n; ++i) {
            knots[i + 1] = i;
        }
        if (n > 0) {
            knots[n + 1] = n - 1;
        }
        return knots;
    }

    @Override
    public String toString() {
        return "Polyline" + points;
    }
}
