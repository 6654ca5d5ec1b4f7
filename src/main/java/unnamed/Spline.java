/*
 * Defines spline curves built from a knot vector (Boundary) and a control polygon (SplineCurve).
 * Most of the curve interface is supplied as default methods on top of a few abstract members.
 * Derivatives and frames come from one evaluateDerivatives call. The sampling methods choose a
 * parameter range, usually the domain, and pass it with the knots to the control polygon's
 * sampling routines, then map the points to 2D or 3D. Static factories build arcs, lines and
 * polylines as SurfaceCurve instances. Trimming, degree elevation and shape export derive new
 * curves or paths from the same knots and control points.
 */
package unnamed;

import de.torrino.geom.ClosableCurve;
import de.torrino.geom.ValueRange;
import de.torrino.geom.PathBuilder;
import de.torrino.geom.Shapes;
import de.torrino.geom.WindingRule;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public interface Spline<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
        extends ParametricCurve<P, MP, D, PE, DE> {
    Boundary getKnots();
    SplineCurve<P, MP, D, PE, DE> getControlPoints();
    /**
     * Returns the point at t with derivative data: the defaults below read the first derivative
     * from dataAt(0) and the second from dataAt(1), and request n = 1 or n = 2 to match.
     */
    PatchPoint<P, D> evaluateDerivatives(double t, int n);

    Spline<P, MP, D, PE, DE> transform(AffineMap affineMap);

    @Override
    Spline<P, MP, D, PE, DE> transform(Transform transformation);

    Spline<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial();

    @Override
    default Dimension<P, MP, D, PE, DE> getEvaluator() {
        return getControlPoints().getEvaluator();
    }

    @Override
    default EndpointSet<D> derivativeAt(double t) {
        final PatchPoint<P, D> derivative = evaluateDerivatives(t, 1);
        return derivative.dataAt(0);
    }

    @Override
    default EndpointSet<D> secondDerivativeAt(double t) {
        final PatchPoint<P, D> derivative = evaluateDerivatives(t, 2);
        return derivative.dataAt(1);
    }

    @Override
    default Tuple3<P, EndpointSet<D>, EndpointSet<D>> frameAt(double t) {
        // One evaluation with n = 2 supplies the position and both derivatives, instead of three
        // separate evaluations.
        final PatchPoint<P, D> point = evaluateDerivatives(t, 2);
        return Tuples.of(point.getPosition(), point.dataAt(0), point.dataAt(1));
    }

    @Override
    default DoubleSequence getParamList() {
        // Only knots inside the current domain are listed, so a trimmed spline, which keeps the
        // full knot vector but a narrower domain, reports just the knots in its window.
        final ValueRange domain = getDomain();
        return DoubleSequence.of(getKnots().knotsInRange(domain.getMin(), domain.getMax()));
    }

    @Override
    default int getPointsPerSegment() {
        // Each knot segment is sampled with as many points as the degree, for example 3 for a
        // cubic.
        return getDegree();
    }

    @Override
    default de.torrino.geom.Segment getBoundingBox3D() {
        // The box is taken from the control polygon rather than from sampled curve points.
        return getControlPoints().getControlBounds();
    }

    @Override
    default boolean isReversed() {
        return getKnots().isPeriodic();
    }

    @Override
    default boolean isDegenerate() {
        // The curve counts as degenerate when no control point from index 1 on lies at a positive
        // squared distance from the first one; a negative indexWhere result is read as "none
        // found". For example, the polygon (1,2),(1,2) is degenerate.
        final SplineCurve<P, MP, D, PE, DE> controlPoints = getControlPoints();
        final Dimension<P, MP, D, PE, DE> dimension = controlPoints.getEvaluator();
        final P first = controlPoints.get(0);
        return controlPoints.indexWhere(point -> dimension.distanceSquared(first, point) > 0, 1) < 0;
    }

    default int getDegree() {
        return getKnots().getDegree();
    }

    // Sampling ************************************************************************************

    @Override
    default PersistentList<P> toPoints(Context bw) {
        // Point-based contexts sample a fixed count per knot segment. Otherwise an accuracy is
        // required, and requireNonNull throws if it is null; it is then used with the step for
        // Direct subdivision.
        return bw.isPointBased()
                ? sampleAtKnot(bw.getPointsPerSegment())
                : sampleBetween(Objects.requireNonNull(bw.getAccuracy()), bw.getStep());
    }

    default PersistentList<P> sampleFrom(DoubleSequence samples, Context bw) {
        final ValueRange domain = getDomain();
        // Both branches call sampleHybrid over the whole domain; a null context is simply passed
        // on as null.
        if (bw == null) {
            return sampleRange(domain.getMin(), domain.getMax(), samples, null);
        }
        return PersistentList.fromList(getControlPoints().sampleHybrid(getKnots(), domain.getMin(), domain.getMax(), samples, bw));
    }

    default PersistentList<P> sampleAtKnot(int knotIndex) {
        // toPoints calls this with the context's points-per-segment count as knotIndex.
        return PersistentList.fromList(getControlPoints().samplePerSegment(getKnots(), knotIndex));
    }

    default PersistentList<P> sampleBetween(de.torrino.geom.Epsilon epsilon1, de.torrino.geom.Epsilon epsilon2) {
        // A fresh context is built from the two tolerances, and the whole domain is subdivided
        // with the Direct method.
        return sampleWith(SubdivisionMethod.Direct, new Context(epsilon1, epsilon2));
    }

    default PersistentList<P> sampleWith(SubdivisionMethod method, Context bw) {
        ValueRange domain = getDomain();
        return sampleRange(method, domain.getMin(), domain.getMax(), bw);
    }

    /**
     * The points of the piece [uMin, uMax], sampled as the context says and at least at every
     * step from uMin on (so that crossing curves share their samples).
     */
    default PersistentList<Point3> sampleAt(double uMin, double uMax, double step, Context bw) {
        // The number of steps is rounded up, with a 1e-9 slack so that a range that is an exact
        // multiple of step gains no extra sample through rounding. For example, 0 to 1 with step
        // 0.25 gives 4 steps. A non-positive step, or an empty range, still gives one step, so
        // both ends are sampled.
        final int count = step > 0 ? Math.max(1, (int) Math.ceil((uMax - uMin) / step - 1e-9)) : 1;
        final double[] samples = new double[count + 1];
        for (int i = 0; i <= count; i++) {
            // The last sample is set to exactly uMax rather than uMin + count * step, which would
            // overshoot when the range is not a multiple of step. For example, 0 to 1 with step
            // 0.4 gives count 3 and samples 0, 0.4, 0.8, 1.
            samples[i] = i == count ? uMax : uMin + i * step;
        }
        final Dimension<P, MP, D, PE, DE> df = getEvaluator();
        // Points are sampled in the curve's own point type and only then converted to 3D by the
        // evaluator.
        return sampleRange(uMin, uMax, DoubleSequence.of(samples), bw).map(df::toPoint3D);
    }

    default PersistentList<P> sampleRange(double uMin, double uMax, DoubleSequence samples, Context bw) {
        return PersistentList.fromList(getControlPoints().sampleHybrid(getKnots(), uMin, uMax, samples, bw));
    }

    default PersistentList<P> sampleRange(SubdivisionMethod method, double uMin, double uMax, Context bw) {
        return PersistentList.fromList(getControlPoints().sample(method, getKnots(), uMin, uMax, bw));
    }

    default Iterable<ParametrizedPoint<Point2>> iterateSamples(SubdivisionMethod method, double uMin, double uMax,
                                                               Context bw) {
        // The 2D conversion is looked up once, then applied lazily to each sample as the iterable
        // is consumed; only the point part of each ParametrizedPoint goes through mapPoint.
        final Function<P, Point2> function = getPointFunction();
        return EmptyIterators.mapped(getControlPoints().sampleLazily(method, getKnots(), uMin, uMax, bw),
                dp -> dp.mapPoint(function));
    }

    default Iterable<ParametrizedPoint<Point2>> iterateSamples(SubdivisionMethod method, Context bw) {
        final ValueRange domain = getDomain();
        return iterateSamples(method, domain.getMin(), domain.getMax(), bw);
    }

    default PersistentList<Point3> sampleVectors(Context bw) {
        // The mapped list is not frozen here; toVectors freezes it.
        return toPoints(bw).map(getEvaluator()::toPoint3D);
    }

    @Override
    default PersistentList<Point3> toVectors(Context bw) {
        return sampleVectors(bw).frozen();
    }

    default PersistentList<Point3> sampleVectors(DoubleSequence samples, Context bw) {
        final Dimension<P, MP, D, PE, DE> df = getEvaluator();
        return sampleFrom(samples, bw).map(df::toPoint3D);
    }

    default PersistentList<Point3> sampleUnit(DoubleSequence samples, Context bw) {
        // Each sampleUnit overload returns the frozen form of the matching sampleVectors call.
        return sampleVectors(samples, bw).frozen();
    }

    default PersistentList<Point2> samplePositions(Context bw) {
        return toPoints(bw).map(getEvaluator()::toPoint2D);
    }

    @Override
    default PersistentList<Point2> toPoints2D(Context bw) {
        return samplePositions(bw).frozen();
    }

    default PersistentList<Point3> sampleVectors(de.torrino.geom.Epsilon epsilon1, de.torrino.geom.Epsilon epsilon2) {
        // This sampleVectors overload returns a frozen list from sampleUnit, using Direct
        // subdivision over the whole domain.
        return sampleUnit(SubdivisionMethod.Direct, new Context(epsilon1, epsilon2));
    }

    default PersistentList<Point3> sampleVectors(SubdivisionMethod method, Context bw) {
        return sampleWith(method, bw).map(getEvaluator()::toPoint3D);
    }

    default PersistentList<Point3> sampleUnit(SubdivisionMethod method, Context bw) {
        return sampleVectors(method, bw).frozen();
    }

    default PersistentList<Point3> sampleVectors(double uMin, double uMax, DoubleSequence samples, Context bw) {
        return sampleRange(uMin, uMax, samples, bw).map(getEvaluator()::toPoint3D);
    }

    default PolyCurve<P, MP, D, PE, DE> toNurbs() {
        // The spline is wrapped in a SurfaceCurve; the tolerance overload below ignores its
        // epsilon and returns the same kind of wrapper.
        return new SurfaceCurve<>(this);
    }

    @Override
    default PolyCurve<P, MP, D, PE, DE> toNurbs(de.torrino.geom.Epsilon epsilon) {
        return toNurbs();
    }

    @Override
    default Shape toShape(de.torrino.geom.Epsilon epsilon) {
        // Periodic knots produce a closed shape.
        return toShape(this, epsilon, getKnots().isPeriodic());
    }

    static <TP extends ControlPoint> Shape toShape(
            Spline<TP, ?, ?, ?, ?> spline, de.torrino.geom.Epsilon epsilon, boolean closed) {
        return toShape(spline, new Context(epsilon), closed);
    }

    static <TP extends ControlPoint> Shape toShape(
            Spline<TP, ?, ?, ?, ?> spline, Context bw, boolean closed) {
        final int degree = spline.getDegree();
        final Dimension<TP, ?, ?, ?, ?> dimension = spline.getEvaluator();
        // Path builders offer only quadratic and cubic segments without weights. So rational
        // curves, degree 1 and degrees above 3 are drawn instead as a sampled polyline under the
        // non-zero winding rule, and closed sets whether the contour closes.
        if (dimension.isRational() || degree == 1 || degree > 3) {
            // fall back to a polyline approximation
            ClosableCurve shape = Shapes.contourOf(WindingRule.NonZero, spline.toPoints2D(bw));
            shape.setClosed(closed);
            return shape;
        }
        final List<? extends Polyline<TP, ?, ?, ?, ?>> segments =
                spline.toNurbs().toBezierSegments();
        if (segments.isEmpty()) {
            return Shapes.emptyNonZeroShape;
        }
        PathBuilder path = Shapes.newPath(WindingRule.NonZero);
        path.moveToPoint(dimension.toPoint2D(segments.get(0).get(0)));
        for (Polyline<TP, ?, ?, ?, ?> segment : segments) {
            // Degree 2 becomes quadratic path commands and degree 3 becomes cubic ones; any other
            // degree reaching here adds nothing after moveTo.
            switch (degree) {
            case 2:
                path.quadToPoints(dimension.toPoint2D(segment.get(1)),
                        dimension.toPoint2D(segment.get(2)));
                break;
            case 3:
                path.curveToPoints(dimension.toPoint2D(segment.get(1)),
                        dimension.toPoint2D(segment.get(2)),
                        dimension.toPoint2D(segment.get(3)));
            }
        }
        if (closed) path.closePath();
        return path;
    }

    default Spline<P, MP, D, PE, DE> trim(double uMin, double uMax) {
        // Empty or inverted ranges throw; the message prints uMax before uMin.
        if (uMin >= uMax) {
            throw new IllegalArgumentException(
                    String.format("uMax has to be greater than uMin, but %s <= %s!", uMax, uMin));
        }
        final Boundary t = getKnots();
        final ValueRange t_domain = t.getDomain();
        // Both ends are normalized through the knots before they are compared with the knot
        // domain. A request covering the whole domain, such as [0, 1] on a [0, 1] spline,
        // therefore returns this spline unchanged.
        final double newA = t.normalize(uMin);
        final double newB = t.normalize(uMax);
        if (newA == t_domain.getMin() && newB == t_domain.getMax()) {
            return this; // no trim needed
        }
        // The wrapper keeps this spline and its full knot vector, and its domain is the requested
        // range converted by toInternalRange.
        final ValueRange local = t.toInternalRange(ValueRange.of(uMin, uMax));
        return new TrimmedSpline<>(this, t, local);
    }

    default Spline<P, MP, D, PE, DE> trimToRange(ValueRange domain) {
        final ValueRange t_domain = getDomain();
        // An infinite end of the requested range is replaced by the matching end of this curve's
        // domain. For example, (-inf, 0.5] on a [0, 1] spline trims to [0, 0.5].
        final double startValue = domain.isMinInfinite() ? t_domain.getMin() : domain.getMin();
        final double endValue = domain.isMaxInfinite() ? t_domain.getMax() : domain.getMax();
        return trim(startValue, endValue);
    }

    default PolyCurve<P, MP, D, PE, DE> restrictAsNurbs(ValueRange domain) {
        return trimToRange(domain).toNurbs();
    }

    default Spline<P, MP, D, PE, DE> elevateDegree(int newDegree) {
        final int oldDegree = getDegree();
        // A lower target degree throws, and the same degree returns this spline. Any higher degree
        // splits the curve at its knots into Bezier segments, elevates each segment with binomial
        // coefficients and removes the inserted knots again, writing the points to newPoints and
        // the knots to latestND.
        if (newDegree < oldDegree) {
            throw new IllegalArgumentException("Cannot elevate to lower degree!");
        }
        if (newDegree == oldDegree) { // nothing to do
            return this;
        }
        final Dimension<P, MP, D, PE, DE> dimension = getEvaluator();
        final PersistentList types = dimension.getTypeList();
        final SplineCurve<P, MP, D, PE, DE> controlPoints = getControlPoints();
        // Mutable copies of every control point, read by index when each segment's points are
        // refilled.
        final Accumulator[] accs = dimension.newFilledMutableArray(controlPoints.size());
        for (int i = accs.length - 1; i >= 0; --i) {
            accs[i] = dimension.toMutable(controlPoints.get(i));
        }
        final Boundary boundary = getKnots();
        final double[] knots = boundary.knots;
        // With n points and oldDegree, m = n + oldDegree is the last knot index. The main loop
        // scans knot indices below m and reads knots up to index m.
        final int n = accs.length;
        final int degreeDiff = newDegree - oldDegree;
        final int m = n + oldDegree;
        final int halfDiv = newDegree / 2;
        // degree elevation coefficients, the second half mirrors the first
        final double[][] coef = new double[newDegree + 1][oldDegree + 1];
        final double[] row0 = coef[0];
        // The first and last elevated points of a segment equal its first and last old points, so
        // rows 0 and newDegree hold a single 1.
        coef[newDegree][oldDegree] = 1;
        row0[0] = 1;
        for (int row = 1; row <= halfDiv; row++) {
            // coef[row][j] = C(oldDegree, j) * C(degreeDiff, row - j) / C(newDegree, row), for the
            // j where both binomials apply. For example, elevating degree 2 to 3 gives row 1 as
            // 1/3 and 2/3.
            final double ratio = 1.0 / Boundary.BINOMIALS[newDegree][row];
            for (int i = Math.min(oldDegree, row), j = Math.max(0, row - degreeDiff); j <= i; j++) {
                coef[row][j] = ratio * Boundary.BINOMIALS[oldDegree][j] * Boundary.BINOMIALS[degreeDiff][row - j];
            }
        }
        for (int row = halfDiv + 1; row < newDegree; row++) {
            for (int i = Math.min(oldDegree, row), j = Math.max(0, row - degreeDiff); j <= i; j++) {
                // Rows past the middle copy the mirrored entry coef[newDegree - row][oldDegree -
                // j]; in the 2-to-3 case, row 2 becomes 2/3 and 1/3 at j = 1 and 2.
                coef[row][j] = coef[newDegree - row][oldDegree - j];
            }
        }
        int highIndex = newDegree;
        // rowIdx is the next free slot in latestND, after newDegree + 1 copies of the start knot.
        // lastRem starts at -1, so the first segment removes nothing and left is 1.
        int rowIdx = newDegree + 1, lastRem = -1;
        // lboundaryOffset is the knot index where the current segment starts, and l0 scans forward
        // to its end. pointindex is the next free slot in newPoints; slot 0 already holds the
        // first control point.
        int lboundaryOffset = oldDegree, l0 = oldDegree + 1, pointindex = 1;
        double lastKnot = knots[0];
        // Work buffers. halfpoints holds the current segment's oldDegree + 1 points, pskipholder
        // its newDegree + 1 elevated points, and toberaised the points that knot insertion leaves
        // for the start of the next segment.
        final Accumulator[] halfpoints = dimension.newFilledMutableArray(oldDegree + 1);
        final Accumulator[] pskipholder = dimension.newFilledMutableArray(newDegree + 1);
        final Accumulator[] toberaised = dimension.newFilledMutableArray(oldDegree - 1);
        // Sized from the knot count per old degree, but never below n plus degreeDiff for each of
        // the at most n - oldDegree segments. oldDegree must be at least 1, as it divides here and
        // oldDegree - 1 sizes toberaised.
        final Accumulator[] newPoints = dimension.newFilledMutableArray(Math.max(((n + oldDegree + 1) / oldDegree) * newDegree,
                n + (n - oldDegree) * degreeDiff));
        // The new knot vector is kept newDegree + 1 entries longer than the point buffer.
        final double[]      latestND  = new double[newPoints.length + newDegree + 1];
        final double[]      alphas    = new double[oldDegree + 1];
        newPoints[0] = dimension.toMutable(controlPoints.get(0));
        // The new vector starts with the first knot repeated newDegree + 1 times, for example four
        // copies for a cubic.
        for (int i = 0; i <= newDegree; i++) {
            latestND[i] = lastKnot;
        }
        // The first segment starts as the first oldDegree + 1 control points.
        for (int ii = 0; ii <= oldDegree; ii++) halfpoints[ii] = dimension.copyToMutable(accs[ii]);
        while (l0 < m) {
            final int start = l0;
            while (l0 < m && knots[l0] == knots[l0 + 1]) ++l0;
            // sl is the multiplicity of the knot that ends this segment. For knots
            // 0,0,0,0.5,0.5,1,1,1 of degree 2, l0 starts at 3, stops at 4, and sl = 2.
            final int sl = l0 - start + 1;
            highIndex += sl + degreeDiff;
            final double knownextobj = knots[l0];
            final int leftoverKnotSubtract = lastRem;
            // lastRem is how many insertions raise this knot to multiplicity oldDegree; in the
            // example above it is 2 - 2 = 0, so no insertion happens.
            lastRem = oldDegree - sl;
            // left and right bound the elevated points copied out. left is 1 unless the previous
            // knot needed insertions, and right is newDegree less (lastRem + 1) / 2; for example,
            // lastRem 1 gives right = newDegree - 1.
            final int left = (leftoverKnotSubtract > 0) ? ((leftoverKnotSubtract + 2) / 2) : 1;
            final int right = (lastRem > 0) ? (newDegree - ((lastRem + 1) / 2)) : newDegree;
            if (lastRem > 0) { // Insert knot to raise multiplicity of all the curve points properly
                // alphas[k] = (knot - lastKnot) / (knots[lboundaryOffset + sl + 1 + k] -
                // lastKnot), the split ratios for inserting this knot into the segment.
                final double currenthead = knownextobj - lastKnot;
                for (int ii = oldDegree; ii > sl; --ii) {
                    alphas[ii - sl - 1] = currenthead / (knots[lboundaryOffset + ii] - lastKnot);
                }
                for (int ii = 1; ii <= lastRem; ii++) {
                    final int remRemain = lastRem - ii;
                    final int iii = sl + ii;
                    for (int jj = oldDegree; jj >= iii; --jj) {
                        final double rval = alphas[jj - iii];
                        // Each pass blends halfpoints[jj] with halfpoints[jj - 1], running from
                        // the top index down so that the lower entry read is still from the
                        // previous pass.
                        Accumulator.combine((a1, a2) -> (rval * a1) + ((1.0 - rval) * a2), types,
                                halfpoints[jj], halfpoints[jj], halfpoints[jj - 1]);
                    }
                    // The top point after each pass is kept for the next segment, filling
                    // toberaised from index lastRem - 1 down to 0.
                    toberaised[remRemain] = dimension.copyToMutable(halfpoints[oldDegree]);
                }
            }
            // elevate the degree of the current Bezier segment
            for (int ii = left; ii <= newDegree; ii++) {
                // Each elevated point is the coefficient-weighted sum of the segment's old points;
                // indices below left are not recomputed.
                pskipholder[ii] = dimension.newMutablePoint();
                for (int jj = Math.min(oldDegree, ii), tmpoffset = Math.max(0, ii - degreeDiff);
                    tmpoffset <= jj; tmpoffset++) {
                    final double tmpv = coef[ii][tmpoffset];
                    Accumulator.addWeighted(types, pskipholder[ii], tmpv, halfpoints[tmpoffset]);
                }
            }
            // remove the previously inserted knot
            if (leftoverKnotSubtract > 1) {
                // Only a previous knot that needed two or more insertions is removed. Each round
                // moves ti0 and ti1 toward each other, blending newPoints on the left, guarded by
                // pointindex, and the elevated points on the right with either a per-knot ratio or
                // the fixed beta.
                int li1 = rowIdx - 2, ri1 = rowIdx;
                final double currentend = knownextobj - lastKnot;
                final double beta = (knownextobj - latestND[rowIdx - 1]) / currentend;
                for (int rational = 1; rational < leftoverKnotSubtract; rational++) {
                    int ti0 = li1, ti1 = ri1, titmp = ti1 - rowIdx + 1;
                    while (ti1 - ti0 > rational) {
                        if (ti0 < pointindex) {
                            final double alpha = (knownextobj - latestND[ti0]) / (lastKnot - latestND[ti0]);
                            Accumulator.combine((a1, a2) -> (alpha * a1) + ((1.0 - alpha) * a2), types,
                                    newPoints[ti0], newPoints[ti0], newPoints[ti0 - 1]);
                        }
                        if (ti1 >= left) {
                            if (ti1 - rational <= rowIdx - newDegree + leftoverKnotSubtract) {
                                final double alpha = (knownextobj - latestND[ti1 - rational]) / currentend;
                                Accumulator.combine((a1, a2) -> (alpha * a1) + ((1.0 - alpha) * a2), types,
                                        pskipholder[titmp], pskipholder[titmp], pskipholder[titmp + 1]);
                            } else {
                                Accumulator.combine((a1, a2) -> (beta * a1) + ((1.0 - beta) * a2), types,
                                        pskipholder[titmp], pskipholder[titmp], pskipholder[titmp + 1]);
                            }
                        }
                        ti0++;
                        ti1--;
                        titmp--;
                    }
                    li1--;
                    ri1++;
                }
            }
            // The previous breakpoint's knots are written only after the first pass, since the
            // start knot is already in latestND. Each gets multiplicity newDegree -
            // leftoverKnotSubtract; for example, a single interior knot elevated from degree 2 to
            // 3 gets 3 - 1 = 2.
            if (lboundaryOffset != oldDegree) {
                for (int ii = 0; ii < newDegree - leftoverKnotSubtract; ii++) {
                    latestND[rowIdx++] = lastKnot;
                }
            }
            // Elevated points left through right are appended to the new polygon.
            for (int ii = left; ii <= right; ii++) newPoints[pointindex++] = dimension.copyToMutable(pskipholder[ii]);
            // Before the last knot, the next segment takes toberaised for its first lastRem slots
            // and original control points for the rest; then the scan steps past this knot.
            if (l0 < m) {
                for (int ii = 0; ii < lastRem; ii++) halfpoints[ii] = dimension.copyToMutable(toberaised[ii]);
                for (int ii = lastRem; ii <= oldDegree; ii++) halfpoints[ii] = dimension.copyToMutable(accs[l0 - oldDegree + ii]);
                lboundaryOffset = l0;
                l0++;
                lastKnot = knownextobj;
            } else {
                // At the end, the last knot is repeated newDegree + 1 times to finish the vector.
                for (int ii = 0; ii <= newDegree; ii++) latestND[rowIdx + ii] = knownextobj;
            }
        }
        // Only the first pointindex buffer entries were filled. The knot vector is cut to count +
        // newDegree + 1 entries and keeps the old period.
        final int count = pointindex;
        PointCurve polygon = new PointCurve<>(dimension, count,
                EmptyIterators.mapped(Arrays.asList(newPoints).subList(0, count), a -> dimension.toPoint((MP) a)));
        Boundary newBoundary = new Boundary(newDegree, boundary.getPeriod(),
                Arrays.copyOf(latestND, count + newDegree + 1));
        return new SurfaceCurve<>(newBoundary, polygon, false);
    }

    default Spline<P, MP, D, PE, DE> reverseIf(boolean condition) {
        return condition ? reverse2() : this;
    }

    default Spline<P, MP, D, PE, DE> reverse2() {
        return reverse();
    }

    default Function<P, Point2> getPointFunction() {
        return getEvaluator()::toPoint2D;
    }

    // Creator methods *****************************************************************************

    static SurfaceCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> createArc(de.torrino.geom.Angle angle) {
        // The magnitude is taken modulo 360, and 0 is mapped to 360, so an angle reducing to a
        // multiple of a full turn draws a whole circle.
        final de.torrino.geom.Angle normalized = angle.reduced(true);
        double degrees = Math.abs(normalized.toDegrees()) % 360.0;
        if (degrees == 0.0) degrees = 360.0;
        // one rational quadratic segment per started quarter circle
        int loops;
        // For example, 135 degrees gives 2 segments of 67.5 degrees each.
        if (degrees <= 90.0) loops = 1;
        else if (degrees <= 180.0) loops = 2;
        else if (degrees <= 270.0) loops = 3;
        else loops = 4;
        // alpha keeps the sign of the angle, so a negative angle gives control points at negative
        // angles from (1, 0).
        final double alpha = normalized.toRadians() / loops;
        final int m = 2 * loops;
        // For a quarter-circle segment this is cos(45 degrees), about 0.7071.
        final double w1 = Math.cos(0.5 * alpha); /* weight of the middle control points */
        // Control points start at (1, 0) with weight 1.
        final HomogeneousPoint2Impl first = new HomogeneousPoint2Impl(1.0, 0.0, 1.0);
        final List<HomogeneousPoint2> coords = new ArrayList<>(m + 1);
        coords.add(first);
        // Each segment adds a middle point at half its angle with weight w1, then an end point
        // with weight 1, giving 2 * loops + 1 points.
        for (int i = 1; i <= loops; i++) {
            final double theta1 = (i - 0.5) * alpha;
            coords.add(new HomogeneousPoint2Impl(Math.cos(theta1), Math.sin(theta1), w1));
            final double theta2 = i * alpha;
            coords.add(new HomogeneousPoint2Impl(Math.cos(theta2), Math.sin(theta2), 1.0));
        }
        final int k = m + 1;
        // The quadratic knots are three 0s, each interior break i / loops twice, and three 1s; for
        // 2 segments that is 0,0,0,0.5,0.5,1,1,1.
        final double[] knots = new double[k + 3];
        final double dtheta = 1.0 / loops;
        Arrays.fill(knots, k, knots.length, 1.0);
        for (int i = 3; i < k; i++) knots[i] = dtheta * ((i - 3) / 2 + 1);
        return new SurfaceCurve<>(new Boundary(2, new de.torrino.geom.ClosedRange(0.0,
                de.torrino.geom.Angle.FULL_TURN_DEGREES.ratio(normalized.abs())), knots), new PointCurve<>(Dimension.RATIONAL_2D, coords));
    }

    static SurfaceCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> createTransformedArc(Point2 source, Vector2 horizontal,
                                                                     Vector2 vertical, de.torrino.geom.Angle startAngle,
                                                                     de.torrino.geom.Angle angle) {
        // The unit arc is rotated by startAngle and then mapped by the matrix whose columns are
        // horizontal, vertical and source.
        return createArc(angle)
                .transform(new AffineMatrix(
                        horizontal.getX(), vertical.getX(), source.getX(),
                        horizontal.getY(), vertical.getY(), source.getY()
                ).multiply(TransformFactory.rotation(startAngle)));
    }

    static SurfaceCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> createCircularArcs3D2(Point3 position, Vector3 horizontal,
                                                                                 Vector3 vertical, double radius,
                                                                                 de.torrino.geom.Angle startAngle, de.torrino.geom.Angle angle) {
        // The arc is built in 2D with the radius already applied, then moved into 3D.
        final SurfaceCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> circle2d =
                createTransformedArc(Point2.ORIGIN, new FixedPoint(radius, 0), new FixedPoint(0, radius),
                        de.torrino.geom.Angle.ZERO_DEGREES, angle);
        final Vector3 v1 = horizontal.normalized();
        final Vector3 v2 = vertical.normalized();
        // Non-perpendicular axes only produce a warning; the curve is still built.
        if (Math.abs(v1.dot(v2)) > 1E-8) //$NON-NLS-1$
            Debug.warn("createCircularArcs3D() called with non-perpendicular x and y!"); //$NON-NLS-1$
        final Vector3 v3 = v1.cross(v2).normalized();
        // Each 2D control point goes through the translation, the frame of the unit vectors v1, v2
        // and their normal, and a rotation by startAngle, combined by concat in this order.
        final Transform ts = Transform.translation((Coordinates) position)
                .concat((Transform) MatrixData.fromColumns(v1, v2, v3))
                .concat(Transform.rotation(startAngle));
        final SplineCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> points2d = circle2d.curve;
        final PointCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> the3dPoints = new PointCurve<>(Dimension.RATIONAL_3D,
                EmptyIterators.mapInto(new ArrayList<>(points2d.size()),
                        points2d, (Function<HomogeneousPoint2, HomogeneousPoint>) ts::transform));
        // The 3D curve reuses the 2D arc's knot context with the transformed points.
        return new SurfaceCurve<>(circle2d.context, the3dPoints);
    }

    static SurfaceCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> createCircularArcs3DFrame(Point3 position, Vector3 horizontal,
                                                                                 Vector3 vertical, de.torrino.geom.Angle startAngle,
                                                                                 de.torrino.geom.Angle angle) {
        // Unlike createCircularArcs3D2, startAngle is applied in 2D here, and horizontal and
        // vertical go into the matrix without normalizing, so their lengths scale the arc.
        final SurfaceCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> circle2d =
                createTransformedArc(Point2.ORIGIN, new FixedPoint(1.0, 0), new FixedPoint(0, 1.0), startAngle, angle);
        if (Math.abs(horizontal.normalized().dot(vertical.normalized())) > 1E-8) //$NON-NLS-1$
            Debug.warn("createCircularArcs3D() called with non-perpendicular x and y!"); //$NON-NLS-1$
        final Vector3 v3 = horizontal.cross(vertical).normalized();
        final Transform ts = TransformFactory.translation(position)
                .concat((Transform) new MatrixData(
                        horizontal.getX(), vertical.getX(), v3.getX(),
                        horizontal.getY(), vertical.getY(), v3.getY(),
                        horizontal.getZ(), vertical.getZ(), v3.getZ()
                ));
        final SplineCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> points2d = circle2d.curve;
        final PointCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> the3dPoints = new PointCurve<>(Dimension.RATIONAL_3D,
                EmptyIterators.mapInto(new ArrayList<>(points2d.size()),
                        points2d, (Function<HomogeneousPoint2, HomogeneousPoint>) ts::transform));
        return new SurfaceCurve<>(circle2d.context, the3dPoints);
    }

    static SurfaceCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> fromEndpoints(Point2 start,
                                                                       Point2 end) {
        // Two control points on the SINGLE_SEGMENT knots.
        return new SurfaceCurve<>(Boundary.SINGLE_SEGMENT, new PointCurve<>(Dimension.NONRATIONAL_2D, start, end));
    }

    static SurfaceCurve<Point3, MutablePoint,      Vector3, Point3, Vector3> createLine3D(Point3 start,
                                                                  Point3 end) {
        return new SurfaceCurve<>(Boundary.SINGLE_SEGMENT, new PointCurve<>(Dimension.NONRATIONAL_3D, start, end));
    }

    static SurfaceCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> createPolyline(Collection<? extends
                                                                                           Point2> points) {
        // Fewer than two points throw, as a polyline needs at least one segment.
        if (points.size() < 2) {
            throw new IllegalArgumentException(String.format("Not enough points for a polyline: %d!", points.size()));
        }
        return new SurfaceCurve<>(Boundary.forPolyline(points.size()), new PointCurve<>(Dimension.NONRATIONAL_2D, points));
    }

    static <P extends Point2> SurfaceCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> createPolyline(PersistentList<P> points,
                                                                                   boolean close) {
        if (points.size() < 2) {
            throw new IllegalArgumentException(String.format("Not enough points for a polyline: %d!", points.size()));
        }
        if (close) {
            final Boundary knots;
            // Closing appends the first point again, so n points become n + 1 control points on
            // periodic knots; a triangle gets 4 points, the last equal to the first.
            knots = Boundary.forPolyline(points.size() + (1)).toPeriodic();
            return new SurfaceCurve<>(knots, new PointCurve<>(Dimension.NONRATIONAL_2D, points.appended(points.get(0))));
        } else {
            return new SurfaceCurve<>(Boundary.forPolyline(points.size()), new PointCurve<>(Dimension.NONRATIONAL_2D, points));
        }
    }

    static SurfaceCurve<Point3, MutablePoint, Vector3, Point3, Vector3> createPolyline3D(Collection<? extends Point3> points) {
        if (points.size() < 2) {
            throw new IllegalArgumentException(String.format("Not enough points for a polyline: %d!", points.size()));
        }
        return new SurfaceCurve<>(Boundary.forPolyline(points.size()), new PointCurve<>(Dimension.NONRATIONAL_3D, points));
    }

    static SurfaceCurve<Point3, MutablePoint, Vector3, Point3, Vector3> createPolyline3D(PersistentList<? extends Point3> points) {
        if (points.size() < 2) {
            throw new IllegalArgumentException(String.format("Not enough points for a polyline: %d!", points.size()));
        }
        return new SurfaceCurve<>(Boundary.forPolyline(points.size()), new PointCurve<>(Dimension.NONRATIONAL_3D, points));
    }

    // Adapter methods *****************************************************************************

    @Override
    default ParametricCurve mapToDomain(ValueRange d) {
        // Goes through trimToRange, so an infinite end keeps the current domain's end.
        return restrictAsNurbs(d);
    }

    @Override
    default Spline<P, MP, D, PE, DE> reverse() {
        // Reversal goes through the SurfaceCurve from toNurbs, and reverse2 and reverseIf use this
        // too.
        return toNurbs().reverse();
    }
}
