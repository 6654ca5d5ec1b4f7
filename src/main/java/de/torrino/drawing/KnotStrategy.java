package de.torrino.drawing;

import de.torrino.geom.NurbsCurve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.Vector3;

/**
 * How the parameters of fit points are chosen when a spline is laid through them.
 * <p>
 * The parameter distance between two neighbouring fit points is proportional to their distance
 * ({@link #Chord}), to the square root of their distance ({@link #SquareRoot}), or the same for all
 * ({@link #Uniform}). The spline through the fit points is a clamped cubic B-spline (of lower degree
 * for fewer than four points), found by global interpolation.
 * </p>
 */
public enum KnotStrategy {
    /** Parameter distances proportional to the distances of the fit points. */
    Chord {
        @Override
        double step(double distance) {
            return distance;
        }
    },
    /** Parameter distances proportional to the square root of the distances (centripetal). */
    SquareRoot {
        @Override
        double step(double distance) {
            return Math.sqrt(distance);
        }
    },
    /** Equal parameter distances. */
    Uniform {
        @Override
        double step(double distance) {
            return 1.0;
        }
    };

    /** The degree of the interpolating spline, if there are enough fit points. */
    private static final int DEGREE = 3;

    /**
     * Gets the parameter distance for two fit points.
     * @param distance the distance of the points
     * @return the parameter distance before normalization
     */
    abstract double step(double distance);

    /**
     * Lay a spline through the fit points.
     * @param fitPoints at least two fit points
     * @return clamped spline that passes through every fit point
     * @throws IllegalArgumentException if there are fewer than two fit points
     */
    public NurbsCurve<Point3> interpolate(List<? extends Point3> fitPoints) {
        final double[] u = parameters(fitPoints);
        final int n = fitPoints.size() - 1;
        final int p = Math.min(DEGREE, n);
        // knots by averaging the parameters
        final double[] knots = new double[n + p + 2];
        for (int i = 0; i <= p; ++i) {
            knots[i] = 0.0;
            knots[knots.length - 1 - i] = 1.0;
        }
        for (int j = 1; j <= n - p; ++j) {
            double sum = 0.0;
            for (int i = j; i < j + p; ++i) {
                sum += u[i];
            }
            knots[j + p] = sum / p;
        }
        final double[][] matrix = new double[n + 1][n + 1];
        final double[][] rhs = new double[n + 1][];
        for (int k = 0; k <= n; ++k) {
            setBasisRow(matrix[k], knots, p, u[k]);
            rhs[k] = coordinates(fitPoints.get(k));
        }
        return new Result(p, solve(matrix, rhs), knots);
    }

    /**
     * Lay a spline through the fit points that starts and ends in the given directions.
     * @param fitPoints    at least two fit points
     * @param startTangent direction at the first fit point
     * @param endTangent   direction at the last fit point
     * @return clamped cubic spline that passes through every fit point
     * @throws IllegalArgumentException if there are fewer than two fit points or a tangent is zero
     */
    public NurbsCurve<Point3> interpolate(List<? extends Point3> fitPoints, Vector3 startTangent, Vector3 endTangent) {
        final double[] u = parameters(fitPoints);
        final int n = fitPoints.size() - 1;
        final int p = DEGREE;
        // The derivatives get the length of the fit polygon, so the tangents only give directions.
        double length = 0.0;
        for (int k = 1; k <= n; ++k) {
            length += distance(fitPoints.get(k - 1), fitPoints.get(k));
        }
        final double[] d0 = scaled(startTangent, length);
        final double[] dn = scaled(endTangent, length);

        // n + 3 control points: the parameters are the inner knots
        final int count = n + 3;
        final double[] knots = new double[count + p + 1];
        for (int i = 0; i <= p; ++i) {
            knots[i] = 0.0;
            knots[knots.length - 1 - i] = 1.0;
        }
        for (int k = 1; k < n; ++k) {
            knots[p + k] = u[k];
        }
        final double[][] matrix = new double[count][count];
        final double[][] rhs = new double[count][];
        int row = 0;
        setBasisRow(matrix[row], knots, p, u[0]);
        rhs[row++] = coordinates(fitPoints.get(0));
        // first derivative at the start: p / U[p+1] * (P1 - P0)
        final double startFactor = p / knots[p + 1];
        matrix[row][0] = -startFactor;
        matrix[row][1] = startFactor;
        rhs[row++] = d0;
        for (int k = 1; k < n; ++k) {
            setBasisRow(matrix[row], knots, p, u[k]);
            rhs[row++] = coordinates(fitPoints.get(k));
        }
        // first derivative at the end: p / (1 - U[m-p-1]) * (P[last] - P[last-1])
        final double endFactor = p / (1.0 - knots[knots.length - p - 2]);
        matrix[row][count - 2] = -endFactor;
        matrix[row][count - 1] = endFactor;
        rhs[row++] = dn;
        setBasisRow(matrix[row], knots, p, u[n]);
        rhs[row] = coordinates(fitPoints.get(n));
        return new Result(p, solve(matrix, rhs), knots);
    }

    /**
     * Lay a spline through the fit points that starts and ends in the given directions, for
     * drawing it with {@link Result#withTolerances(double, double)}.
     * @param fitPoints    fit points
     * @param startTangent direction at the first fit point
     * @param endTangent   direction at the last fit point
     * @return the spline; without control points where the fit points cannot be interpolated
     *         (fewer than two, a zero tangent, or a singular system)
     */
    public Result fit(List<? extends Point3> fitPoints, Vector3 startTangent, Vector3 endTangent) {
        try {
            return (Result) interpolate(fitPoints, startTangent, endTangent);
        } catch (IllegalArgumentException e) {
            return new Result(0, Collections.emptyList(), new double[0]);
        }
    }

    /**
     * Compute the parameters of the fit points, from 0 to 1.
     * @param fitPoints fit points
     * @return one parameter per fit point
     */
    private double[] parameters(List<? extends Point3> fitPoints) {
        final int size = fitPoints.size();
        if (size < 2) {
            throw new IllegalArgumentException("At least 2 fit points are needed, got " + size);
        }
        final double[] u = new double[size];
        for (int k = 1; k < size; ++k) {
            u[k] = u[k - 1] + step(distance(fitPoints.get(k - 1), fitPoints.get(k)));
        }
        final double total = u[size - 1];
        for (int k = 1; k < size; ++k) {
            // coincident points only: fall back to equal steps
            u[k] = total > 0 ? u[k] / total : (double) k / (size - 1);
        }
        u[size - 1] = 1.0;
        return u;
    }

    private static double distance(Point3 a, Point3 b) {
        final double dx = b.getX() - a.getX();
        final double dy = b.getY() - a.getY();
        final double dz = b.getZ() - a.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static double[] coordinates(Point3 p) {
        return new double[] { p.getX(), p.getY(), p.getZ() };
    }

    private static double[] scaled(Vector3 v, double length) {
        final double norm = Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ());
        if (norm == 0) {
            throw new IllegalArgumentException("Zero tangent");
        }
        final double f = length / norm;
        return new double[] { v.getX() * f, v.getY() * f, v.getZ() * f };
    }

    /**
     * Fill a matrix row with the basis function values at a parameter.
     * @param row    row, one column per control point
     * @param knots  knot vector
     * @param degree degree
     * @param t      parameter
     */
    private static void setBasisRow(double[] row, double[] knots, int degree, double t) {
        final int last = row.length - 1;
        // knot span: the last one for the end of the range
        int span;
        if (t >= knots[last + 1]) {
            span = last;
        } else {
            span = degree;
            while (span < last && t >= knots[span + 1]) {
                ++span;
            }
        }
        // Cox-de Boor recursion
        final double[] values = new double[degree + 1];
        final double[] left = new double[degree + 1];
        final double[] right = new double[degree + 1];
        values[0] = 1.0;
        for (int j = 1; j <= degree; ++j) {
            left[j] = t - knots[span + 1 - j];
            right[j] = knots[span + j] - t;
            double saved = 0.0;
            for (int r = 0; r < j; ++r) {
                final double temp = values[r] / (right[r + 1] + left[j - r]);
                values[r] = saved + right[r + 1] * temp;
                saved = left[j - r] * temp;
            }
            values[j] = saved;
        }
        for (int j = 0; j <= degree; ++j) {
            row[span - degree + j] = values[j];
        }
    }

    /**
     * Solve a linear system with several right hand sides by Gaussian elimination with partial
     * pivoting.
     * @param matrix square matrix, changed
     * @param rhs    right hand sides, one row per equation, changed
     * @return the control points
     */
    private static List<Point3> solve(double[][] matrix, double[][] rhs) {
        final int size = matrix.length;
        final int dim = rhs[0].length;
        for (int col = 0; col < size; ++col) {
            int pivot = col;
            for (int r = col + 1; r < size; ++r) {
                if (Math.abs(matrix[r][col]) > Math.abs(matrix[pivot][col])) {
                    pivot = r;
                }
            }
            if (matrix[pivot][col] == 0) {
                throw new IllegalArgumentException("Fit points cannot be interpolated");
            }
            final double[] tm = matrix[col];
            matrix[col] = matrix[pivot];
            matrix[pivot] = tm;
            final double[] tr = rhs[col];
            rhs[col] = rhs[pivot];
            rhs[pivot] = tr;
            for (int r = col + 1; r < size; ++r) {
                final double f = matrix[r][col] / matrix[col][col];
                if (f == 0) {
                    continue;
                }
                final double[] target = rhs[r];
                for (int c = col; c < size; ++c) {
                    matrix[r][c] -= f * matrix[col][c];
                }
                for (int d = 0; d < dim; ++d) {
                    target[d] -= f * rhs[col][d];
                }
            }
        }
        final double[][] x = new double[size][dim];
        for (int r = size - 1; r >= 0; --r) {
            for (int d = 0; d < dim; ++d) {
                double sum = rhs[r][d];
                for (int c = r + 1; c < size; ++c) {
                    sum -= matrix[r][c] * x[c][d];
                }
                x[r][d] = sum / matrix[r][r];
            }
        }
        final List<Point3> points = new ArrayList<>(size);
        for (double[] c : x) {
            points.add(new Point3DImpl(c[0], c[1], c[2]));
        }
        return points;
    }

    /**
     * The interpolating spline.
     */
    public static final class Result implements NurbsCurve<Point3> {
        private final int degree;
        private final List<Point3> controlPoints;
        private final double[] knots;

        Result(int degree, List<Point3> controlPoints, double[] knots) {
            this.degree = degree;
            this.controlPoints = Collections.unmodifiableList(controlPoints);
            this.knots = knots;
        }

        @Override
        public int getDegree() {
            return degree;
        }

        @Override
        public List<Point3> getControlPoints() {
            return controlPoints;
        }

        @Override
        public double[] getKnots() {
            return knots.clone();
        }

        /**
         * The points of the curve as a path of straight lines. Each knot span is halved until the
         * middle of a piece lies at most {@code maxDeviation} from the straight line between its
         * ends, or the piece is no longer than {@code tolerance} in parameter, or
         * {@value #MAX_DEPTH} halvings are reached. Knot spans not longer than {@code tolerance}
         * are skipped.
         * @param tolerance    the knot tolerance
         * @param maxDeviation the largest distance of the curve from the path
         * @return the points, empty for a curve without control points
         */
        public PersistentList<Point3> withTolerances(double tolerance, double maxDeviation) {
            final List<Point3> points = new ArrayList<>();
            if (controlPoints.isEmpty()) {
                return PersistentList.fromList(points);
            }
            final int n = controlPoints.size();
            Point3 previous = evaluate(knots[degree]);
            points.add(previous);
            for (int span = degree; span < n; ++span) {
                final double a = knots[span];
                final double b = knots[span + 1];
                if (b - a <= tolerance) {
                    continue;
                }
                final Point3 end = evaluate(b);
                addPieces(points, a, previous, b, end, tolerance, maxDeviation, 0);
                previous = end;
            }
            return PersistentList.fromList(points);
        }

        /** The most halvings of a knot span in {@link #withTolerances(double, double)}. */
        private static final int MAX_DEPTH = 12;

        /**
         * Add the points of the piece from {@code a} to {@code b} after its start.
         */
        private void addPieces(List<Point3> points, double a, Point3 start, double b, Point3 end,
                               double tolerance, double maxDeviation, int depth) {
            final double m = 0.5 * (a + b);
            final Point3 middle = evaluate(m);
            if (depth < MAX_DEPTH && b - a > tolerance && distanceToLine(middle, start, end) > maxDeviation) {
                addPieces(points, a, start, m, middle, tolerance, maxDeviation, depth + 1);
                addPieces(points, m, middle, b, end, tolerance, maxDeviation, depth + 1);
            } else {
                points.add(end);
            }
        }

        /**
         * Evaluate the curve with de Boor's algorithm.
         * @param t parameter within the knot range
         * @return the curve point
         */
        private Point3 evaluate(double t) {
            final int last = controlPoints.size() - 1;
            int span = degree;
            while (span < last && t >= knots[span + 1]) {
                ++span;
            }
            final double[][] d = new double[degree + 1][];
            for (int j = 0; j <= degree; ++j) {
                d[j] = coordinates(controlPoints.get(span - degree + j));
            }
            for (int r = 1; r <= degree; ++r) {
                for (int j = degree; j >= r; --j) {
                    final int i = span - degree + j;
                    final double denominator = knots[i + degree + 1 - r] - knots[i];
                    final double alpha = denominator == 0 ? 0 : (t - knots[i]) / denominator;
                    for (int c = 0; c < 3; ++c) {
                        d[j][c] = (1 - alpha) * d[j - 1][c] + alpha * d[j][c];
                    }
                }
            }
            return new Point3DImpl(d[degree][0], d[degree][1], d[degree][2]);
        }

        /**
         * The distance of a point from the line through two points, or from the first of them if
         * they coincide.
         */
        private static double distanceToLine(Point3 p, Point3 a, Point3 b) {
            final double[] u = { b.getX() - a.getX(), b.getY() - a.getY(), b.getZ() - a.getZ() };
            final double[] v = { p.getX() - a.getX(), p.getY() - a.getY(), p.getZ() - a.getZ() };
            final double uu = u[0] * u[0] + u[1] * u[1] + u[2] * u[2];
            if (uu == 0) {
                return distance(a, p);
            }
            final double cx = u[1] * v[2] - u[2] * v[1];
            final double cy = u[2] * v[0] - u[0] * v[2];
            final double cz = u[0] * v[1] - u[1] * v[0];
            return Math.sqrt((cx * cx + cy * cy + cz * cz) / uu);
        }
    }
}
