package unnamed;

import de.torrino.geom.ValueRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The knot vector of a B-spline: the degree and the non-decreasing knots. A curve of degree p
 * with n + 1 control points has n + p + 2 knots; it is defined over [knots[p], knots[n + 1]].
 * A periodic knot vector also carries its period, the parameter range that repeats.
 */
public final class Boundary {
    /**
     * Binomial coefficients: BINOMIALS[n][k] is n over k.
     */
    static final double[][] BINOMIALS = new double[64][];

    static {
        for (int n = 0; n < BINOMIALS.length; n++) {
            final double[] row = BINOMIALS[n] = new double[n + 1];
            row[0] = row[n] = 1;
            for (int k = 1; k < n; k++) {
                row[k] = BINOMIALS[n - 1][k - 1] + BINOMIALS[n - 1][k];
            }
        }
    }

    /**
     * Degree 1 over [0, 1]: the knot vector of a single straight segment.
     */
    public static final Boundary SINGLE_SEGMENT = new Boundary(1, new double[]{0, 0, 1, 1});

    final int degree;
    final ValueRange period;
    final double[] knots;

    public Boundary(int degree, double[] knots) {
        this(degree, null, knots);
    }

    /**
     * @param knots the knots, non-decreasing
     */
    public Boundary(int degree, DoubleSequence knots) {
        this(degree, null, knots.toArray());
    }

    /**
     * @param period the repeating parameter range, or null for a curve that is not periodic
     */
    public Boundary(int degree, ValueRange period, double[] knots) {
        if (degree < 1) {
            throw new IllegalArgumentException("Degree has to be at least 1, but is " + degree + "!");
        }
        if (knots.length < 2 * (degree + 1)) {
            throw new IllegalArgumentException(String.format("Need at least %d knots for degree %d, but got %d!",
                    2 * (degree + 1), degree, knots.length));
        }
        for (int i = 1; i < knots.length; i++) {
            if (!(knots[i - 1] <= knots[i])) {
                throw new IllegalArgumentException("Knots have to be ascending: " + Arrays.toString(knots));
            }
        }
        this.degree = degree;
        this.period = period;
        this.knots = knots;
    }

    /**
     * Knots of degree 1 for a polyline of count points, point i lying at parameter i: for 4 points
     * 0, 0, 1, 2, 3, 3.
     */
    public static Boundary forPolyline(int count) {
        if (count < 2) {
            throw new IllegalArgumentException("A polyline needs at least 2 points, but got " + count + "!");
        }
        final double[] knots = new double[count + 2];
        for (int i = 0; i < count; i++) {
            knots[i + 1] = i;
        }
        knots[count + 1] = count - 1;
        return new Boundary(1, knots);
    }

    /**
     * The same knots, periodic over their whole domain.
     */
    public Boundary toPeriodic() {
        return new Boundary(degree, getDomain(), knots);
    }

    public int getDegree() {
        return degree;
    }

    /**
     * The number of knots.
     */
    public int size() {
        return knots.length;
    }

    public double knotAt(int index) {
        return knots[index];
    }

    /**
     * The number of control points these knots take.
     */
    public int getPointCount() {
        return knots.length - degree - 1;
    }

    public double getStartParameter() {
        return knots[degree];
    }

    public double getEndParameter() {
        return knots[knots.length - degree - 1];
    }

    public ValueRange getDomain() {
        return ValueRange.of(getStartParameter(), getEndParameter());
    }

    public double getParameterSpan() {
        return getEndParameter() - getStartParameter();
    }

    public boolean isPeriodic() {
        return period != null;
    }

    /**
     * The repeating range, or null if the knots are not periodic.
     */
    public ValueRange getPeriod() {
        return period;
    }

    public boolean isInRange(double u) {
        return getStartParameter() <= u && u <= getEndParameter();
    }

    /**
     * Moves a parameter of a periodic curve into its period; other parameters stay as they are.
     */
    public double normalize(double u) {
        return period == null || period.contains(u) ? u : period.normalize(u);
    }

    /**
     * The parameter range in the knots' own parameters: a periodic range is wrapped into the
     * period.
     */
    public ValueRange toInternalRange(ValueRange range) {
        if (period == null) {
            return range;
        }
        final double min = normalize(range.getMin());
        double max = normalize(range.getMax());
        if (max <= min) {
            max += period.getLength();
        }
        return ValueRange.of(min, max);
    }

    /**
     * The index i of the knot span [knots[i], knots[i + 1]) holding u, between degree and the
     * number of control points minus 1. The end parameter belongs to the last non-empty span.
     */
    public int findSpan(double u) {
        final int last = getLastSpan();
        if (u >= knots[last + 1]) {
            return last;
        }
        final int first = getFirstSpan();
        if (u <= knots[first]) {
            return first;
        }
        int low = first;
        int high = last + 1;
        // knots[low] <= u < knots[high]
        while (high - low > 1) {
            final int mid = (low + high) >>> 1;
            if (u < knots[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        return low;
    }

    /**
     * The first span of the domain that is not empty.
     */
    public int getFirstSpan() {
        int span = degree;
        final int end = knots.length - degree - 2;
        while (span < end && knots[span] == knots[span + 1]) {
            span++;
        }
        return span;
    }

    /**
     * The last span of the domain that is not empty.
     */
    public int getLastSpan() {
        int span = knots.length - degree - 2;
        while (span > degree && knots[span] == knots[span + 1]) {
            span--;
        }
        return span;
    }

    /**
     * How often u occurs among the knots.
     */
    public int multiplicity(double u) {
        int count = 0;
        for (double knot : knots) {
            if (knot == u) {
                count++;
            }
        }
        return count;
    }

    /**
     * The degree + 1 basis functions that are not zero in the given span, at u: entry i belongs to
     * control point span - degree + i.
     */
    public double[] basisFunctions(int span, double u) {
        return basisFunctions(span, u, new double[degree + 1]);
    }

    private double[] basisFunctions(int span, double u, double[] result) {
        final double[] left = new double[degree + 1];
        final double[] right = new double[degree + 1];
        result[0] = 1;
        for (int j = 1; j <= degree; j++) {
            left[j] = u - knots[span + 1 - j];
            right[j] = knots[span + j] - u;
            double saved = 0;
            for (int r = 0; r < j; r++) {
                final double temp = result[r] / (right[r + 1] + left[j - r]);
                result[r] = saved + right[r + 1] * temp;
                saved = left[j - r] * temp;
            }
            result[j] = saved;
        }
        return result;
    }

    /**
     * The basis functions of the span at u and their derivatives up to the degree: row k holds the
     * k-th derivatives, column i belongs to control point span - degree + i.
     */
    public DoubleMatrix basisDerivatives(int span, double u) {
        final int p = degree;
        final double[][] ndu = new double[p + 1][p + 1];
        final double[] left = new double[p + 1];
        final double[] right = new double[p + 1];
        ndu[0][0] = 1;
        for (int j = 1; j <= p; j++) {
            left[j] = u - knots[span + 1 - j];
            right[j] = knots[span + j] - u;
            double saved = 0;
            for (int r = 0; r < j; r++) {
                // lower triangle: knot differences, upper triangle: basis functions
                ndu[j][r] = right[r + 1] + left[j - r];
                final double temp = ndu[r][j - 1] / ndu[j][r];
                ndu[r][j] = saved + right[r + 1] * temp;
                saved = left[j - r] * temp;
            }
            ndu[j][j] = saved;
        }
        final DoubleArray2D result = new DoubleArray2D(p + 1, p + 1);
        for (int j = 0; j <= p; j++) {
            result.set(ndu[j][p], 0, j);
        }
        final double[][] a = new double[2][p + 1];
        for (int r = 0; r <= p; r++) {
            int s1 = 0;
            int s2 = 1;
            a[0][0] = 1;
            for (int k = 1; k <= p; k++) {
                double d = 0;
                final int rk = r - k;
                final int pk = p - k;
                if (r >= k) {
                    a[s2][0] = a[s1][0] / ndu[pk + 1][rk];
                    d = a[s2][0] * ndu[rk][pk];
                }
                final int j1 = rk >= -1 ? 1 : -rk;
                final int j2 = r - 1 <= pk ? k - 1 : p - r;
                for (int j = j1; j <= j2; j++) {
                    a[s2][j] = (a[s1][j] - a[s1][j - 1]) / ndu[pk + 1][rk + j];
                    d += a[s2][j] * ndu[rk + j][pk];
                }
                if (r <= pk) {
                    a[s2][k] = -a[s1][k - 1] / ndu[pk + 1][r];
                    d += a[s2][k] * ndu[r][pk];
                }
                result.set(d, k, r);
                final int swap = s1;
                s1 = s2;
                s2 = swap;
            }
        }
        // multiply by p! / (p - k)!
        double factor = p;
        for (int k = 1; k <= p; k++) {
            for (int j = 0; j <= p; j++) {
                result.set(result.getDouble(k, j) * factor, k, j);
            }
            factor *= p - k;
        }
        return result;
    }

    /**
     * The point of the curve at u.
     */
    public <P extends ControlPoint> P evaluate(double u, SplineCurve<P, ?, ?, ?, ?> curve) {
        return evaluate(u, curve, new double[degree + 1]);
    }

    /**
     * The point of the curve at u; basis holds degree + 1 values and is overwritten.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P extends ControlPoint> P evaluate(double u, SplineCurve<P, ?, ?, ?, ?> curve, double[] basis) {
        final double un = normalize(u);
        return evaluateInSpan(findSpan(un), un, curve, basis);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <P extends ControlPoint> P evaluateInSpan(int span, double u, SplineCurve<P, ?, ?, ?, ?> curve, double[] basis) {
        basisFunctions(span, u, basis);
        final Dimension dim = curve.getEvaluator();
        final Accumulator sum = dim.newMutablePoint();
        for (int i = 0; i <= degree; i++) {
            if (basis[i] != 0) {
                dim.addScaled(sum, curve.get(span - degree + i), basis[i]);
            }
        }
        return (P) dim.toPoint(sum);
    }

    /**
     * Refines the chain between node and its successor, both inside the given span: the point at
     * the middle parameter is inserted while its squared distance from the chord exceeds
     * maxDistanceSquared, or while the nodes lie more than maxStep apart; then both halves are
     * refined the same way.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P extends ControlPoint> void refine(double maxDistanceSquared, double maxStep, int span, Node node,
                                               SplineCurve<P, ?, ?, ?, ?> curve, double[] basis) {
        final Node next = node.next;
        if (next == null) {
            return;
        }
        final double t0 = node.parameter;
        final double t1 = next.parameter;
        final double mid = 0.5 * (t0 + t1);
        // stop where the parameters cannot be split any more
        if (!(mid > t0 && mid < t1)) {
            return;
        }
        final P point = evaluateInSpan(span, mid, curve, basis);
        final Dimension dim = curve.getEvaluator();
        if (t1 - t0 > maxStep
                || dim.lineDistanceSquared(node.point, point, next.point) > maxDistanceSquared) {
            final Node inserted = node.insertAfter(mid, point);
            refine(maxDistanceSquared, maxStep, span, node, curve, basis);
            refine(maxDistanceSquared, maxStep, span, inserted, curve, basis);
        }
    }

    /**
     * Tells whether the curve has as many control points as these knots take.
     */
    public boolean fits(SplineCurve<?, ?, ?, ?, ?> curve) {
        return curve.size() == getPointCount();
    }

    public void validate(SplineCurve<?, ?, ?, ?, ?> curve) {
        if (!fits(curve)) {
            throw new IllegalArgumentException(String.format("%d knots of degree %d need %d control points, but got %d!",
                    knots.length, degree, getPointCount(), curve.size()));
        }
    }

    /**
     * from, the knots strictly between from and to (each once) and to.
     */
    public double[] knotsInRange(double from, double to) {
        final List<Double> list = new ArrayList<>();
        list.add(from);
        double last = from;
        for (double knot : knots) {
            if (knot > from && knot < to && knot != last) {
                list.add(knot);
                last = knot;
            }
        }
        if (to != from) {
            list.add(to);
        }
        final double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * The distinct knots of the domain, ascending.
     */
    public DoubleSequence getDistinctKnots() {
        return DoubleSequence.of(knotsInRange(getStartParameter(), getEndParameter()));
    }

    /**
     * Tells whether the knots describe Bezier pieces: the ends are clamped and every inner knot
     * occurs degree times.
     */
    public boolean isBezier() {
        if (!isClamped()) {
            return false;
        }
        final int end = knots.length - degree - 1;
        int i = degree + 1;
        while (i < end) {
            final int m = countFrom(i);
            if (m < degree) {
                return false;
            }
            i += m;
        }
        return true;
    }

    /**
     * Tells whether the first and the last degree + 1 knots are equal.
     */
    public boolean isClamped() {
        return knots[0] == knots[degree] && knots[knots.length - 1] == knots[knots.length - degree - 1];
    }

    private int countFrom(int index) {
        int count = 1;
        while (index + count < knots.length && knots[index + count] == knots[index]) {
            count++;
        }
        return count;
    }

    /**
     * The reversed knots, for the control points in reverse order: u becomes start + end - u.
     */
    public Boundary reversed() {
        final double sum = knots[0] + knots[knots.length - 1];
        final double[] result = new double[knots.length];
        for (int i = 0; i < knots.length; i++) {
            result[i] = sum - knots[knots.length - 1 - i];
        }
        final ValueRange newPeriod = period == null ? null : ValueRange.of(sum - period.getMax(), sum - period.getMin());
        return new Boundary(degree, newPeriod, result);
    }

    /**
     * The knots mapped linearly so that the domain becomes [start, end]; the control points stay.
     */
    public Boundary restricted(double start, double end) {
        final double oldStart = getStartParameter();
        final double factor = (end - start) / (getEndParameter() - oldStart);
        final double[] result = new double[knots.length];
        for (int i = 0; i < knots.length; i++) {
            result[i] = start + factor * (knots[i] - oldStart);
        }
        // keep the ends exact
        for (int i = 0; i <= degree; i++) {
            if (knots[i] == oldStart) {
                result[i] = start;
            }
            if (knots[knots.length - 1 - i] == getEndParameter()) {
                result[knots.length - 1 - i] = end;
            }
        }
        return new Boundary(degree, period == null ? null : ValueRange.of(start, end), result);
    }

    /**
     * Knots that lie closer than the knot accuracy of their span are made equal; returns this if
     * no knot moves.
     */
    public Boundary simplified() {
        final double tolerance = Context.knotAccuracy.epsilonFor(getParameterSpan());
        double[] result = null;
        for (int i = 1; i < knots.length; i++) {
            final double previous = result == null ? knots[i - 1] : result[i - 1];
            if (knots[i] != previous && knots[i] - previous < tolerance) {
                if (result == null) {
                    result = knots.clone();
                }
                result[i] = previous;
            }
        }
        return result == null ? this : new Boundary(degree, period, result);
    }

    /**
     * Inserts u until it occurs degree times (Boehm's knot insertion, which keeps the curve) and
     * gives the knots and control points before u (first) and after u (second). A side that would
     * be empty, because u is not inside the domain, is null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
    Pair<Pair<Boundary, SplineCurve<P, MP, D, PE, DE>>, Pair<Boundary, SplineCurve<P, MP, D, PE, DE>>> splitAt(double u, SplineCurve<P, MP, D, PE, DE> curve) {
        validate(curve);
        final Dimension<P, MP, D, PE, DE> dim = curve.getEvaluator();
        final int p = degree;
        double[] k = knots;
        final List<P> points = new ArrayList<>(curve.size() + p);
        for (int i = 0; i < curve.size(); i++) {
            points.add(curve.get(i));
        }
        int count = 0;
        for (double knot : k) {
            if (knot == u) {
                count++;
            }
        }
        for (; count < p; count++) {
            k = insertKnot(dim, k, points, u);
        }
        int first = 0;
        while (k[first] < u) {
            first++;
        }
        final Pair leftPart;
        if (u <= getStartParameter()) {
            leftPart = null;
        } else {
            // the knots up to the p-th u, then u once more
            final double[] leftKnots = Arrays.copyOf(k, first + p + 1);
            leftKnots[first + p] = u;
            leftPart = Pair.of(new Boundary(p, leftKnots), new PointCurve<>(dim, new ArrayList<>(points.subList(0, first))));
        }
        final Pair rightPart;
        if (u >= getEndParameter()) {
            rightPart = null;
        } else {
            // u once more, then the knots from the first u
            final double[] rightKnots = new double[k.length - first + 1];
            rightKnots[0] = u;
            System.arraycopy(k, first, rightKnots, 1, k.length - first);
            rightPart = Pair.of(new Boundary(p, rightKnots), new PointCurve<>(dim, new ArrayList<>(points.subList(first - 1, points.size()))));
        }
        return Pair.of(leftPart, rightPart);
    }

    /**
     * Inserts u once into the knots k of the given degree, replacing the control points in place.
     */
    private <P extends ControlPoint, MP extends Accumulator> double[] insertKnot(Dimension<P, MP, ?, ?, ?> dim, double[] k, List<P> points, double u) {
        final int p = degree;
        // the span holding u: the last knot at or below u, but leaving p knots after it
        int span = k.length - p - 1;
        while (span > p && k[span] > u) {
            span--;
        }
        final List<P> old = new ArrayList<>(points);
        points.add(null);
        for (int i = span - p + 1; i <= span; i++) {
            final double alpha = (u - k[i]) / (k[i + p] - k[i]);
            if (alpha == 0 || i >= old.size()) {
                points.set(i, old.get(i - 1));
            } else {
                final MP sum = dim.toMutable(old.get(i - 1));
                dim.scaleInPlace(sum, 1 - alpha);
                dim.addScaled(sum, old.get(i), alpha);
                points.set(i, dim.toPoint(sum));
            }
        }
        for (int i = span + 1; i < points.size(); i++) {
            points.set(i, old.get(i - 1));
        }
        final double[] result = new double[k.length + 1];
        System.arraycopy(k, 0, result, 0, span + 1);
        result[span + 1] = u;
        System.arraycopy(k, span + 1, result, span + 2, k.length - span - 1);
        return result;
    }

    /**
     * Knots and control points with clamped ends (the end knots occurring degree + 1 times) for
     * the same curve over the domain, or null if the knots already are clamped.
     */
    @SuppressWarnings("unchecked")
    public <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
    Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> toClamped(SplineCurve<P, MP, D, PE, DE> curve) {
        if (isClamped()) {
            return null;
        }
        Boundary boundary = this;
        SplineCurve<P, MP, D, PE, DE> points = curve;
        if (knots[0] != knots[degree]) {
            final Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> right = splitAt(getStartParameter(), points).second;
            boundary = right.first;
            points = right.second;
        }
        final double[] k = boundary.knots;
        if (k[k.length - 1] != k[k.length - degree - 1]) {
            final Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> left = boundary.splitAt(boundary.getEndParameter(), points).first;
            boundary = left.first;
            points = left.second;
        }
        return Pair.of(period == null ? boundary : new Boundary(degree, period, boundary.knots), points);
    }

    /**
     * For a periodic curve: the knots and control points of two periods one after the other, so
     * that a range across the seam lies inside the domain. Null if the knots are not periodic.
     */
    @SuppressWarnings("unchecked")
    public <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
    Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> expandClosed(SplineCurve<P, MP, D, PE, DE> curve) {
        if (period == null) {
            return null;
        }
        final Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> clamped = toClamped(curve);
        final Boundary boundary = clamped == null ? this : clamped.first;
        final SplineCurve<P, MP, D, PE, DE> points = clamped == null ? curve : clamped.second;
        final double[] k = boundary.knots;
        final int p = degree;
        final double shift = boundary.getParameterSpan();
        // the second copy starts with the seam knot, which is kept p times
        final double[] result = new double[2 * k.length - p - 2];
        System.arraycopy(k, 0, result, 0, k.length - 1);
        for (int i = p + 1; i < k.length; i++) {
            result[k.length - 1 + i - p - 1] = k[i] + shift;
        }
        final List<P> list = new ArrayList<>(2 * points.size() - 1);
        for (int i = 0; i < points.size(); i++) {
            list.add(points.get(i));
        }
        for (int i = 1; i < points.size(); i++) {
            list.add(points.get(i));
        }
        return Pair.of(new Boundary(p, period, result), new PointCurve<>(points.getEvaluator(), list));
    }

    @Override
    public String toString() {
        return "Boundary(" + degree + ", " + Arrays.toString(knots) + (period == null ? ")" : ", period " + period + ")");
    }

    // The names the trimmed surfaces use (see TrimmedSurface).

    /**
     * Same as {@link #getDegree()}.
     */
    public int getCount() {
        return degree;
    }

    /**
     * The parameter range: the period (the range the parameters are wrapped into) if there is
     * one, else the domain.
     */
    public ValueRange getExtent() {
        return period != null ? period : getDomain();
    }

    /**
     * The range the parameters are wrapped into, {@code null} if there is none: the period.
     */
    public ValueRange getRestriction() {
        return period;
    }

    /**
     * Same as {@link #isPeriodic()}.
     */
    public boolean isClosed() {
        return isPeriodic();
    }

    /**
     * Tells whether the parameters are taken as they are, not wrapped into a period.
     */
    public boolean isOpen() {
        return !isPeriodic();
    }

    /**
     * Same as {@link #normalize(double)}.
     */
    public double wrap(double u) {
        return normalize(u);
    }

    /**
     * Same as {@link #findSpan(double)}.
     */
    public int indexOf(double u) {
        return findSpan(u);
    }

    /**
     * Same as {@link #basisDerivatives(int, double)}.
     */
    public DoubleMatrix basisValues(int span, double u) {
        return basisDerivatives(span, u);
    }

    /**
     * Checks that a grid has as many rows (the u direction) as these knots take.
     */
    public void checkAgainstU(SurfaceGrid<?, ?, ?> grid) {
        if (grid.getRowCount() != getPointCount()) {
            throw new IllegalArgumentException(String.format("%d knots of degree %d need %d rows, but got %d!",
                    knots.length, degree, getPointCount(), grid.getRowCount()));
        }
    }

    /**
     * Checks that a grid has as many columns (the v direction) as these knots take.
     */
    public void checkAgainstV(SurfaceGrid<?, ?, ?> grid) {
        if (grid.getColumnCount() != getPointCount()) {
            throw new IllegalArgumentException(String.format("%d knots of degree %d need %d columns, but got %d!",
                    knots.length, degree, getPointCount(), grid.getColumnCount()));
        }
    }

    /**
     * The parameter step for sampling a piece [from, to] of a curve so that its samples meet the
     * lines of a grid of the other direction: the spacing of the grid, or the whole piece for a
     * grid of fewer than two lines.
     */
    public double sampleStep(DoubleSequence grid, double from, double to) {
        return grid.size() > 1 ? Math.abs(grid.valueAt(1) - grid.valueAt(0)) : Math.abs(to - from);
    }
}
