package unnamed;

import de.torrino.geom.Angle;
import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.Copyable;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.GeometryUtil;
import de.torrino.geom.ImmutableBounds2D;
import de.torrino.geom.Intersection;
import de.torrino.geom.PathBuilder;
import de.torrino.geom.Polyline;
import de.torrino.geom.Shapes;
import de.torrino.geom.WindingRule;
import de.torrino.util.FlagSet;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Maps the trimming loops of a surface into the parameter space
 * of the surface and builds a shape from them.
 *
 * @param <P> point class of the surface, must be a {@link ControlPoint} class
 * @param <MP> multi-point class of the surface, must be a {@link Accumulator} class
 * @param <D> derivative class of the surface, must be a {@link ControlPoint} class
 */
@SuppressWarnings({"AccessingNonPublicFieldOfAnotherObject", "OverlyComplexBooleanExpression"})
public final class SurfaceRegionBuilder<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint>
{
    /** Critical angle to consider three points as collinear */
    private static final Angle angleTolerance = Angle.ofRadians(3.141592653589793e-08);

    /**
     * Base distance epsilon for "on-surface" curves.
     */
    private static final Epsilon distanceTolerance = Epsilon.relative(1e-6d);

    /** The surface to be mapped */
    private final CurveView<P, MP, D> surface;
    /** The trimming loops. */
    private final Countable<? extends Countable<? extends TrimSegment>> loops;
    /** Offset distance along the normal */
    private final double offset;
    /** Forward or reversed flag */
    private final boolean forward;
    /** Magnitude scaled tolerance value */
    private final Epsilon curveTolerance;
    /** Decides whether curve segments shall be used to initialize the starting edges */
    private final boolean useCurves;
    /** Squared curve tolerance */
    private final double toleranceValue;

    /** Distance metric for 3D points */
    private final DistanceMetric distance;

    /** Local copy of the singularities */
    private final List<Singularity> singularities;
    /** Axis range for U parameter */
    private final Boundary uRange;
    /** Axis range for V parameter */
    private final Boundary vRange;
    /** Interval of the U range */
    private final ValueRange uInterval;
    /** Interval of the V range */
    private final ValueRange vInterval;
    /** The parameter bounds of the surface */
    private final Bounds2D mapping;
    /** Axis span mapper, see {@link #createMapper(Boundary, Boundary)}**/
    private final PeriodicTransform boundaryMapper;

    /** The loops which do not cross a border */
    private final List<CircularList<Mark>> finishedLoops = new LinkedList<>();
    /** The loops which cross a border */
    private final List<CircularList<Mark>> pendingLoops = new LinkedList<>();

    /** The sorted border points from partially mapped loops */
    private final ValueList<BorderPoint> borderPoints = new ValueList<>();
    /** The result loops. */
    private final List<Copyable> resultPaths = new LinkedList<>();

    /** Global index counter to create patch points uniquely */
    private int pointIndex = -1;

    /** Builder state */
    private State state;

    /**
     * Identity parameter mapping.
     * Used as a special case for {@link #createMapper(Boundary, Boundary)}.
     */
     static final PeriodicTransform identityMapper = new ParamTransform();


    /**
     * Creates a new trimmed surface property model.
     *
     * @param surface the surface to be modelled
     * @param loops a list of trimming loops (must not be {@code null})
     * @param thickness the offset thickness (may be negative or zero)
     * @param forward the processing direction of the loops
     * @param tolerance distance tolerance to surface
     * @param useCurves set to {@code true} to use curve knots as initial mapping points
     */
    public SurfaceRegionBuilder(final CurveView<P, MP, D> surface,
            final Countable<? extends Countable<? extends TrimSegment>> loops,
            final double thickness, final boolean forward, final Epsilon tolerance, final boolean useCurves)
    {
        // save local copies
        this.surface = surface;
        this.loops = loops;
        this.offset = thickness;
        this.forward = forward;
        this.useCurves = useCurves;

        // distance metric respecting the offset
        distance =
                offset == 0d
                ? DistanceMetric.DEFAULT
                : offset > 0
                ? (f1, f2) -> PolynomialSolver.square(Math.abs(f1.vectorTo(f2).getZ() - offset))
                : (f1, f2) -> PolynomialSolver.square(Math.abs(f1.vectorTo(f2).getZ() + offset))
        ;

        // get parameter ranges
        this.singularities = surface.getTrimCurves();
        this.uRange = surface.getUBoundary();
        this.uInterval = uRange.getDomain();
        this.vRange = surface.getVBoundary();
        this.vInterval = vRange.getDomain();
        this.mapping = new ImmutableBounds2D(
                uInterval.getMin(), vInterval.getMin(),
                uInterval.getMax(), vInterval.getMax()
        );
        // create absolute tolerance value
        if (tolerance.isAbsolute())
            this.curveTolerance = tolerance;
        else {
            final de.torrino.geom.Segment z1;
            // With a bounded range, the tolerance is scaled by the size of the trimming curves,
            // otherwise by the size of the surface.
            if (uRange.isPeriodic() || vRange.isPeriodic()) {
                final BoundingBox3D q1 = new BoundingBox3D();
                loops.forEach(loop -> loop.forEach(ci -> q1.addShape(ci.getCurve().getBoundingBox3D())));
                z1 = q1;
            } else
                z1 = surface.getBounds();
            this.curveTolerance = tolerance.scaledFor(z1.getLength());
        }
        assert this.curveTolerance.isAbsolute();
        // Example: an epsilon of 0.01 gives 1e-4.
        this.toleranceValue = PolynomialSolver.square( this.curveTolerance.getEpsilon() );

        // create boundary mapper
        this.boundaryMapper = createMapper(uRange, vRange);
        // initialize state
        state = State.Initial;
    }

    /**
     * Processes until the specified state has been reached.
     *
     * @param newState            the final state to be reached
     * @param invalidateSuccessor controls whether all subsequent calculations shall be reset
     */
    public void applyState(final State newState, final boolean invalidateSuccessor) {
        newState.applyTo(this, invalidateSuccessor);
    }

    /**
     * Resets all intermediate structures and results.
     */
    void reset() {
        // Returns to Initial, which prepareLoops requires, so a used builder needs this before
        // buildShape.
        state = State.Initial;
        finishedLoops.clear();
        pendingLoops.clear();
        borderPoints.clear();
        resultPaths.clear();
    }

    /**
     * Returns the visualization shape for the remapped trimming boundaries.
     *
     * @return a shape, possibly {@code null}
     */
    public Shape getShape() {
        // Built lazily; null means no loop was mapped.
        if (this.state != State.Final)
            applyState(State.Final, false);
        if (resultPaths.isEmpty()) return null;
        if (resultPaths.size() == 1)
            return resultPaths.get(0);
        // Several paths are combined under the even-odd rule, so nested loops leave holes.
        final PathBuilder p = Shapes.newPath(WindingRule.EvenOdd);
        resultPaths.forEach(af1 -> p.appendShape(af1, false));
        return p;
    }

    /**
     * Runs all steps, stores the mapped loops into the {@link #resultPaths} field, then
     * returns a shape for visualization.
     *
     * @return a shape for visualization
     */
    public Shape buildShape() {
        // The order is fixed: each step asserts the state set before it, and sortBorderCrossings
        // must follow cleanUpLoops.
        prepareLoops();
        removeSingularities();
        fixGaps();
        markCrossingLoops();
        cleanUpLoops();
        sortBorderCrossings();
        mapNormalLoops();
        mapCrossingLoops();
        state = State.Final;
        return getShape();
    }

    /**
     * Maps the loops that cross borders, closing them along the borders.
     */
    final void mapCrossingLoops() {
        assert state.canReach(State.CrossingsPrepared);
        if (!pendingLoops.isEmpty()) {
            // Each pass builds one closed path and removes the border points it consumes from
            // borderPoints. The loop ends once none is left.
            while (!borderPoints.isEmpty()) {
                // process current pair of border points
                borderPoints.removeMatching(cg3 -> cg3.getBorderPointType() == BorderPointType.LeavingBorder);
                final BorderPoint cg = borderPoints.first().getValue();
                if (cg.getBorderPointType() != BorderPointType.EnteringBorder)
                    throw new GeometryException("Border ordering is invalid!");
                // The next point in border order is where the path starts. It is taken out of the
                // list now; the first point is removed only after the path is closed.
                final BorderPoint cg1 = borderPoints.first().getNext().getValue();
                borderPoints.first().getNext().remove();
                // start the mapped path
                final Copyable af1 = Shapes.newSubpath();
                final Mark cr = cg.getMark();
                af1.addPoint(cg1.getPosition());
                // follow loop vertices
                Mark cr1 = cg1.getMark().next();
                // Walks the loop from after the start point until it comes back to the first
                // entering point's mark.
                while (cr1 != cr) {
                    af1.addPoint(cr1.getValue().getPosition());
                    // Another border point on the way must be entering, and its neighbor in border
                    // order must be leaving. The path follows the border between them and resumes
                    // after the leaving point's mark.
                    if (cr1.getValue().isBorderPoint()) {
                        // map paired border points
                        final BorderPoint cg2 = cr1.getValue().asBorderPoint();
                        if (cg2.getBorderPointType() != BorderPointType.EnteringBorder)
                            throw new GeometryException("Border mapping failed! Expecting entering border point, but got %s!", cg2);
                        final ValueNode<BorderPoint> u = cg2.getNeighbors();
                        final ValueNode<BorderPoint> u1 = u.getNext();
                        if (u1.getValue().getBorderPointType() != BorderPointType.LeavingBorder)
                            throw new GeometryException("Border mapping failed! Expecting leaving border point, but got %s!", u1.getValue());
                        u.remove();
                        addBorderSegment(af1, u.getValue(), u1.getValue(), uInterval, vInterval);
                        cr1 = u1.getValue().getMark().next();
                        u1.remove();
                        continue;
                    }
                    cr1 = cr1.next();
                }

                // Closes the path along the border from the first entering point back to the start
                // point.
                borderPoints.first().remove();
                addBorderSegment(af1, cr.getValue().asBorderPoint(), cg1, uInterval, vInterval);
                addClosingSegment(af1, uRange.getParameterSpan(), vRange.getParameterSpan());
                resultPaths.add(af1);
            }
        }
        state = State.CrossingLoopsMapped;
    }

    // Appends the path along the parameter borders from cg to cg1, adding a corner for each border
    // passed. Borders are walked in next order when forward and in previous order otherwise.
    private void addBorderSegment(final Copyable af1, final BorderPoint cg, final BorderPoint cg1, final ValueRange v1, final ValueRange v2) {
        af1.addPoint(cg.getPosition());
        final Function<Border, Border> function = forward ? Border::next : Border::previous;
        Border cb = cg.getBorder();
        final Border cb1 = cg1.border;
        // On a shared border, cg1 lying behind cg in travel order means the path must go once
        // around all borders, so the walk starts at the following border.
        if (cb1 == cb && (forward ? cb.forwardOrder : cb.backwardOrder).compare(cg.getPosition(), cg1.getPosition()) > 0)
            cb = function.apply(cb);
        while (cb != cb1) {
            af1.addPoint( cb.cornerPoint(af1.currentPoint(), v1, v2) );
            cb = function.apply(cb);
        }
        af1.addPoint(cb1.cornerPoint(af1.currentPoint(), v1, v2));
        af1.addPoint(cg1.getPosition());
    }

    /**
     * Maps the loops that stay clear of borders.
     * These loops are already in final shape and can be mapped at once.
     */
    final void mapNormalLoops() {
        // Runs after sortBorderCrossings, which may still move loops into finishedLoops.
        assert state.predecessor.canReach(State.CleanedUp);
        if (!finishedLoops.isEmpty())
            for (final CircularList<Mark> loop : finishedLoops) {
                final Copyable af1 = Shapes.newSubpath();
                for (final Mark cr : loop) {
                    final SurfacePoint cq = cr.getValue();
                    switch (cq.getKind()) {
                        case Normal:
                        case Predefined:
                        case Patched:
                            af1.addPoint(cq.getPosition());
                            break;
                        // A singularity is drawn at its evaluation for the previous point, and
                        // only if that point is normal.
                        case Singularity: {
                            final Singularity dr = cq.getSingularity();
                            final SurfacePoint cq1 = cr.prev().getValue();
                            if (cq1.isNormal())
                                af1.addPoint(dr.evaluate(cq1.getPosition()));
                            break;
                        }
                        // Any other kind ends with an InternalError.
                        default:
                            throw new InternalError("Algorithm failed!");
                    }
                }

                addClosingSegment(af1, uRange.getParameterSpan(), vRange.getParameterSpan());
                resultPaths.add(af1);
            }
        state = State.NormalLoopsMapped;
    }

    // The angle tolerance is applied in the unit square, so it does not depend on the range
    // lengths; both lengths must be non-zero. Example: with a u length of 2π, u coordinates are
    // divided by 2π before and multiplied by it after.
    private static void addClosingSegment(final Copyable af1, final double uLength, final double vLength) {
        // apply the angle tolerance in normalized parameter space
        af1.transform(AffineMap.scaling(1 / uLength, 1 / vLength));
        af1.addTolerance(angleTolerance);
        af1.transform(AffineMap.scaling(uLength, vLength));
    }

    /**
     * Removes duplicate points and simplifies all loops.
     */
    final void cleanUpLoops() {
        assert state == State.CrossingsInserted;
        // Maps parameters to the unit square, so the angle test in simplifyLoop does not depend on
        // the range lengths.
        final AffineMap invertRange = AffineMap.scaling(1 / surface.getUBoundary().getParameterSpan(), 1 / surface.getVBoundary().getParameterSpan());
        if (!finishedLoops.isEmpty())
            finishedLoops.forEach(loop -> {
                compactLoop(loop);
                simplifyLoop(loop, invertRange);
            });
        if (!pendingLoops.isEmpty())
            pendingLoops.forEach(loop -> {
                // Pending loops also lose repeated singularity points and redundant border points.
                closeLoop(loop);
                simplifyLoop(loop, invertRange);
            });
        state = State.CleanedUp;
    }

    private UnaryOperator<Point2> createPointMapper() {
        final boolean uPeriodic = this.uRange.isPeriodic();
        final boolean vPeriodic = this.vRange.isPeriodic();
        // Periodic directions snap values near the start or end; when only one direction is
        // periodic, the other coordinate is neither snapped nor clamped.
        if (uPeriodic || vPeriodic) {
            // snap points which are very near to the period boundary onto it
            if (uPeriodic) {
                final DoubleSequence d = this.uRange.getDistinctKnots().differences();
                final double uStart = this.uRange.getStartParameter();
                final double uEnd = this.uRange.getEndParameter();
                // Example: a first spacing of 0.5 gives a tolerance of 5e-9, so u = 1e-9 becomes
                // uStart. The center decides which end is tested.
                final double uTol = d.valueAt(0) * 1e-8d;
                final double uTol2 = d.valueAtWrapped(-1) * 1e-8d;

                final double uMid = this.uRange.getDomain().getCenter();

                if (vPeriodic) {
                    final DoubleSequence d4 = this.vRange.getDistinctKnots().differences();
                    final double vStart = this.vRange.getStartParameter();
                    final double vEnd = this.vRange.getEndParameter();
                    final double vTol = d4.valueAt(0) * 1e-8d;
                    final double vTol2 = d4.valueAtWrapped(-1) * 1e-8d;

                    final double vMid = this.vRange.getDomain().getCenter();

                    return point -> {
                        double x = point.getX();
                        double y = point.getY();
                        if (x < uMid) {
                            if (Math.abs(x - uStart) <= uTol)
                                point = Point2.of(uStart, point.getY());
                        } else if (Math.abs(uEnd - x) <= uTol2)
                            point = Point2.of(uEnd, point.getY());

                        if (y < vMid) {
                            if (Math.abs(y - vStart) <= vTol)
                                point = Point2.of(point.getX(), vStart);
                        } else if (Math.abs(vEnd - y) <= vTol2)
                            point = Point2.of(point.getX(), vEnd);
                        return point;
                    };
                } else {
                    return point -> {
                        double x = point.getX();
                        if (x < uMid) {
                            if (Math.abs(x - uStart) <= uTol)
                                return Point2.of(uStart, point.getY());
                        } else if (Math.abs(uEnd - x) <= uTol2)
                            return Point2.of(uEnd, point.getY());
                        return point;
                    };
                }
            } else {
                final DoubleSequence d = this.vRange.getDistinctKnots().differences();
                final double vStart = this.vRange.getStartParameter();
                final double vEnd = this.vRange.getEndParameter();
                final double vTol = d.valueAt(0) * 1e-8d;
                final double vTol2 = d.valueAtWrapped(-1) * 1e-8d;

                final double vMid = this.vRange.getDomain().getCenter();

                return point -> {
                    double y = point.getY();
                    if (y < vMid) {
                        if (Math.abs(y - vStart) <= vTol)
                            return Point2.of(point.getX(), vStart);
                    } else if (Math.abs(vEnd - y) <= vTol2)
                        return Point2.of(point.getX(), vEnd);
                    return point;
                };
            }
        } else {
            // Without periodic directions, only ranges whose period count is not 1 are snapped or
            // clamped into their interval.
            if (this.uRange.getDegree() == 1) {
                if (this.vRange.getDegree() == 1)
                    return UnaryOperator.identity();
                else {
                    return point -> point.withCoordinate(Axis.Y, this.vInterval.clamp(point.getY()));
                }
            } else {
                if (this.vRange.getDegree() == 1)
                    return point -> point.withCoordinate(Axis.X, this.uInterval.clamp(point.getX()));
                else
                    return this.mapping::clamp;
            }
        }
    }

    private static Iterable<ParametrizedPoint<Point2>> sampleCurve(final Spline<?, ?, ?, Point2, Vector2> ct) {
        assert ct.getDegree() == 1;
        final Boundary br = ct.getKnots();
        final ValueRange domain = ct.getDomain();
        final double[] ds = br.knotsInRange(domain.getMin(), domain.getMax());
        final SplineCurve bj = ct.getControlPoints();
        // Each knot span gets three extra samples at its quarters, giving 4n - 3 values for n
        // knots, so at least one knot is needed. Example: knots 0, 1, 2 give 0, 0.25, 0.5, 0.75,
        // 1, 1.25, 1.5, 1.75, 2.
        final DoubleSequence d = DoubleSequence.generate(4*ds.length-3, index -> {
            final int seg = index / 4;
            switch (index % 4) {
                case 0:
                    return ds[seg];
                case 1:
                    return 0.75d*ds[seg] + 0.25d*ds[seg+1];
                case 2:
                    return 0.5d*(ds[seg] + ds[seg+1]);
                case 3:
                    return 0.25d*ds[seg] + 0.75d*ds[seg+1];
            }
            throw new RuntimeException("Should never come here!");
        }).sorted();
        final List<Point2> list = bj.evaluateParameters(br, d);
        return PersistentList.tabulate(d.size(), i -> ParametrizedPoint.of(d.valueAt(i), list.get(i)));
    }

    /**
     * Builds the mapping loops.
     */
    final void prepareLoops() {
        assert state == State.Initial;

        final double tolerance = curveTolerance.isAbsolute()
                ? curveTolerance.getEpsilon()
                : curveTolerance.epsilonFor( surface.getBounds().getHalfLength() );
        // Projections search with an eighth of the tolerance. Example: 0.008 gives 0.001.
        final Epsilon searchEps = Epsilon.absolute( tolerance * 0.125 );
        final UnaryOperator<Point2> pointMapper = createPointMapper();
        if (surface.isReversed()) {
            // flipped surfaces are not treated differently
        }
        // ids advances only once per loop, so all points of a loop get the same first index.
        final Counter ids = Counter.create();
        for (final Countable<? extends TrimSegment> loop : loops) {
            final CircularList<Mark> ring = new CircularList<>();
            for (final TrimSegment ci : loop) {
                // if this edge has a spline, use it to create the initial mappings
                if (useCurves) {
                    final Spline<?, ?, ?, Point2, Vector2> ct = ci.getSpline();
                    if (ct != null) {
                        final Iterable<ParametrizedPoint<Point2>> sample =
                                ct.getDegree() == 1
                                ? sampleCurve(ct)
                                : ct.iterateSamples(SubdivisionMethod.Hybrid,
                                new Context(Epsilon.relative(1e-3d)));
                        sample.forEach(dp -> ring.attach( (list, prev, next) -> {
                            final Point2 eh1 = pointMapper.apply( dp.getPoint() );
                            return new Mark(
                                    new PredefinedPoint(ids.get(), ci.getIndex(), ci, dp.getParameter(), surface.evaluate(eh1.getX(), eh1.getY()), boundaryMapper.wrap(eh1)),
                                    list, prev, next
                            );
                        }));
                        continue;
                    }
                }
                final ParametricCurve<?, ?, ?, Point3, Vector3> dg = ci.getCurve();
                // A degenerate curve must lie within the tolerance of a singularity and becomes
                // one singularity point.
                if (dg.isDegenerate()) {
                    if (singularities.isEmpty())
                        throw new GeometryException("Trying to map point, but have no singularity!");
                    final double startParam = dg.getDomain().getMin();
                    final Point3 e = dg.vectorAt(startParam);
                    Singularity dr = null;
                    // Starting at the tolerance admits only singularities within it; at equal
                    // distance the later one wins.
                    double bestDistance = tolerance;
                    for (final Singularity dr1 : singularities) {
                        double dist = dr1.getPoint().distance(e);
                        if (dist <= bestDistance) {
                            bestDistance = dist;
                            dr = dr1;
                        }
                    }
                    if (dr == null)
                        throw new GeometryException("Trying to map point, but no singularity is near enough!");
                    final Singularity dr1 = dr;
                    final Border cb;
                    // A pole below the center of its range belongs to the low border (West or
                    // South), otherwise to the high one. Intersections get no border.
                    switch (dr1.getType()) {
                        case UPole:
                            assert dr1.getIntervalU().isSingular();
                            cb = dr1.getIntervalU().getMin() < uInterval.getCenter() ? Border.West : Border.East;
                            break;
                        case VPole:
                            assert dr1.getIntervalV().isSingular();
                            cb = dr1.getIntervalV().getMin() < vInterval.getCenter() ? Border.South : Border.North;
                            break;
                        case UIntersection:
                        case VIntersection:
                            cb = null;
                            break;
                        default:
                            throw new GeometryException("Unhandled singularity type: %s!", dr1.getType());
                    }
                    ring.attach((list, prev, next) -> new Mark(
                            new SingularityPoint(ids.get(), ci.getIndex(), dg, startParam, e, dr1, cb),
                            list, prev, next
                    ));
                    continue;
                }
                final double tolSq = PolynomialSolver.square(tolerance);

                // pre-calculate proximity to singularities
                final TreeMap<Double, SurfacePoint> pointsByParam = new TreeMap<>();
                if (!singularities.isEmpty())
                    for (final Singularity dr : singularities) {
                        final ProjectionInfo<Point3, Vector3> dm = dg.projectPoint(dr.getPoint());
                        // With a non-zero offset, the metric compares only the z difference
                        // against the offset.
                        if (distance.distSquared(dr.getPoint(), dm.getTarget()) <= tolSq) {
                            final Border cb;
                            switch (dr.getType()) {
                                case UPole:
                                    assert dr.getIntervalU().isSingular();
                                    cb = dr.getIntervalU().getMin() < uInterval.getCenter() ? Border.West : Border.East;
                                    break;
                                case VPole:
                                    assert dr.getIntervalV().isSingular();
                                    cb = dr.getIntervalV().getMin() < vInterval.getCenter() ? Border.South : Border.North;
                                    break;
                                default:
                                    // Unlike degenerate curves, curves passing near a singularity
                                    // accept poles only.
                                    throw new GeometryException("Non-pole singularities are not handled yet: %s!", dr);
                            }
                            pointsByParam.put(dm.getParameter(), new SingularityPoint(ids.get(), ci.getIndex(), dg, dm.getParameter(), dr.getPoint(), dr, cb));
                        }
                    }

                final boolean hasSingular = !pointsByParam.isEmpty();
                // Samples the curve with twice the largest of its points per segment and the
                // surface divisions.
                final int max = Math.max(dg.getPointsPerSegment(), Math.max( surface.getUDegree(), surface.getVDegree() ));
                final DoubleSequence samples = ParametricCurve.toPath(dg.getParamList(), 2 * max);
                final double minSpacing = samples.differences()
                        .reduce(Double.MAX_VALUE, Math::min);
                // At least two samples are needed for a spacing. Samples within a millionth of the
                // smallest spacing of a singularity parameter are skipped; example: spacing 0.01
                // gives 1e-8.
                assert minSpacing < Double.MAX_VALUE;
                // used to skip sample values too close to singularities
                final double minGap = minSpacing * 1e-6d;

                // store surface coordinate bounds for tolerance
                final DoubleSequence d3 = uRange.getDistinctKnots();
                final double uMin = d3.first();
                final double uMax = d3.last();
                // Bound tolerances are 1e-8 of the first and last sample spacing of each range.
                final double uMinTol = (d3.valueAt(1) - uMin) * 1e-8d;
                final double uMaxTol = (uMax - d3.valueAtWrapped(-2)) * 1e-8d;
                final DoubleSequence d6 = vRange.getDistinctKnots();
                final double vMin = d6.first();
                final double vMax = d6.last();
                final double vMinTol = (d6.valueAt(1) - vMin) * 1e-8d;
                final double vMaxTol = (vMax - d6.valueAtWrapped(-2)) * 1e-8d;

                final ShapeParams cs = new ShapeParams(searchEps, tolSq, uMin, uMax, uMinTol, uMaxTol, vMin, vMax, vMinTol, vMaxTol);
                for (final double param : samples) {
                    if (containsNear(pointsByParam, param, minGap)) continue;
                    final Point3 eq = dg.vectorAt(param);
                    final ProjectedPoint de1 = surface.refineWithMetric(surface.closestPoint(eq), searchEps, 1e-3, distance);
                    // Every sample must lie within the tolerance of the surface, otherwise mapping
                    // fails.
                    if (de1.distanceSquared > tolSq)
                        throw new GeometryException("Curve too far from surface: %s > %s!", de1.distanceSquared, tolSq);
                    final Point2 eh = pointMapper.apply( Point2.of(
                        snapValue(uMin, uMax, uMinTol, uMaxTol, de1.getU()),
                        snapValue(vMin, vMax, vMinTol, vMaxTol, de1.getV())
                    ) );
                    pointsByParam.put(param, new NormalPoint(ids.get(), ci.getIndex(), dg, param, surface.evaluate(eh.getX(), eh.getY()), eh));
                }
                // Remembers the last node before this curve, so cr1 is the first node added for
                // it, or the ring's first node when the ring was empty.
                final Mark cr = ring.getLastOrNull();
                pointsByParam.values().forEach(cq -> ring.attach((list, prev, next) -> new Mark(cq, list, prev, next)));
                final Mark cr1 = cr != null ? cr.next() : ring.getFirst();
                if (hasSingular) {
                    final Mark cr2 = cr1.findFrom( cr6 -> cr6.getValue().isSingularity() );
                    assert cr2 != null && cr2.getValue().getSurface() == dg;
                    // A loop of one curve is walked around from the first singularity. Each run of
                    // normal points is subdivided together with the singular points on both sides,
                    // until the walk returns there.
                    if (loop.size() == 1) {
                        // special case: loop consisting of one curve
                        Mark cr3 = cr2;
                        while (true) {
                            final Mark cr5 = cr3.findFrom(cr6 -> !cr6.getValue().isSingularity());
                            if (cr5 == null)
                                throw new GeometryException("Cannot handle loop which only contains singularities!");
                            final Mark cr4 = cr5.findFrom(cr6 -> cr6.getValue().isSingularity());
                            assert cr4 != null;
                            insertCurveSegments(cr5, cr4.prev(), cs, true, true);
                            if (cr4 == cr2)
                                break;
                            cr3 = cr4;
                        }
                    } else {
                        // With several curves, the points before the first singularity are
                        // subdivided up to it, then each normal run up to the ring's last node. A
                        // run ending at that node is subdivided without a following node.
                        if (cr1 != cr2)
                            // insert everything until (exclusive) the next singular point
                            insertCurveSegments(cr1, cr2.prev(), cs, false, true);
                        // iterate over the normal point runs and insert additional points
                        final Mark cr3 = ring.getLast();
                        Mark cr4 = cr1.findFrom( cr6 -> !cr6.getValue().isSingularity() );
                        if (cr4 == null || cr4.getValue().getSurface() != dg)
                            throw new GeometryException("Cannot handle loop which only contains singularities") ;
                        while (true) {
                            // we found a normal point group
                            Mark cr5 = cr4.findFrom(cr6 -> cr6 == cr3 || cr6.getValue().isSingularity());
                            assert cr5 != null;
                            if (cr5.getValue().isSingularity())
                                insertCurveSegments(cr4, cr5.prev(), cs, true, true);
                            else
                                insertCurveSegments(cr4, cr5, cs, true, false);
                            cr4 = cr5.findFrom( cr6 -> cr6 == cr3 || !cr6.getValue().isSingularity() );
                            assert cr4 != null;
                            if (cr5 == cr3) break;
                        }
                    }
                } else {
                    // Without singularities, the curve must have given at least three points, and
                    // all of them are subdivided as one run.
                    assert pointsByParam.size() >= 3;
                    // normal loops: add some more points where necessary
                    insertCurveSegments(cr1, ring.getLast(), cs, false, false);
                }
            }

            // remove duplicate points
            compactLoop(ring);

            // Every loop starts as finished; markCrossingLoops later moves the ones crossing a
            // border.
            finishedLoops.add(ring);
            ids.increment();
        }
        state = State.Prepared;
    }

    /**
     * Fixes the places where loops change their curve or cross the period boundaries.
     */
    final void fixGaps() {
        assert state == State.SingularitiesRemoved;
        // Patch indexes count down from -1 in each run.
        pointIndex = -1;
        for (final CircularList<Mark> loop : finishedLoops)
            fixLoop(loop);
        state = State.GapsFixed;
    }

    private Point2 snapToBounds(final Point2 eh) {
        final double x = eh.getX();
        final double y = eh.getY();
        // Clamps both coordinates into their ranges; the input is returned as is when nothing
        // changed.
        final double snappedX = uRange.getDomain().clamp(x);
        final double snappedY = vRange.getDomain().clamp(y);
        return
                snappedX == x && snappedY == y
                ? eh
                : Point2.of(snappedX, snappedY)
        ;
    }

    private void fixLoop(final CircularList<Mark> loop) {
        // detect curve changes
        final List<Mark> list = findBoundaryCrossings(loop);
        // Nothing happens without curve changes. A loop with a single change node is also left as
        // it is, since only lists with more than one entry are handled.
        if (list == null) return;
        if (list.size() > 1) {
            for (Mark cr : list) {
                Mark cr1 = cr.prev();
                SurfacePoint cq = cr1.getValue();
                SurfacePoint cq1 = cr.getValue();
                // Neighbors in the same period copy need no connection.
                if (boundaryMapper.getOffset(cq.getPosition(), cq1.getPosition()).isZero()) continue;
                SurfacePoint cq2 = cr1.prev().getValue();
                SurfacePoint cq3 = cr.next().getValue();
                Point2 eh = cq.getPosition();
                Point2 eh1 = cq2.getPosition();
                Point2 eh2 = cq1.getPosition();
                Point2 eh3 = cq3.getPosition();
                // create lines for border search
                final LineSegment2D da = new LineSegment2D(eh1, boundaryMapper.shiftNear(eh, eh1));
                final LineSegment2D da1 = new LineSegment2D(eh2, boundaryMapper.shiftNear(eh3, eh2));
                // find intersection
                final Intersection m = boundaryMapper.intersectSegments(eh1, eh, eh2, eh3);
                Point2 eh4;
                Point2 eh5;
                if (m != null) {
                    // t within [0, 1] places the intersection on the last segment of the previous
                    // curve: its end point is moved there and reprojected onto its curve and the
                    // surface. t in (1, 2] lies beyond that end by at most one segment length and
                    // becomes an extra corner. Any other t is ignored.
                    if (m.t >= 0d && m.t <= 1d) {
                        final Point2 eh6 = da.pointAt(m.t);
                        cr1 = cr.prev();
                        ProjectionInfo<Point3, Vector3> dm = cr1.getValue().getSurface().projectPoint(surface.evaluate(eh6.getX(), eh6.getY()));
                        assert dm != null;
                        ProjectedPoint de1 = surface.closestPoint(dm.getTarget());
                        eh = snapToBounds( boundaryMapper.shiftNear(eh6, de1.getPoint()) );
                        cq = new NormalPoint(cq.getGridI(), cq.getGridJ(), cq.getSurface(), dm.getParameter(), de1.getSurfacePoint(), eh);
                        cr1.setValue(cq);
                        eh4 = null;
                    } else if (m.t > 1d && m.t <= 2d)
                        eh4 = snapToBounds(da.pointAt(m.t));
                    else
                        eh4 = null;
                    // Mirrors the t case for the next curve: u within [0, 1] moves its first
                    // point, and u in [-1, 0) lies before it and becomes a corner.
                    if (m.u >= 0d && m.u <= 1d) {
                        final Point2 eh6 = da1.pointAt(m.u);
                        final ProjectionInfo<Point3, Vector3> dm = cr.getValue().getSurface().projectPoint(surface.evaluate(eh6.getX(), eh6.getY()));
                        assert dm != null;
                        final ProjectedPoint de1 = surface.closestPointWithTolerance(dm.getTarget(), curveTolerance, 1e-3d);
                        eh2 = snapToBounds( boundaryMapper.shiftNear(eh6, de1.getPoint()) );
                        cq1 = new NormalPoint(cq1.getGridI(), cq1.getGridJ(), cq1.getSurface(), dm.getParameter(), de1.getSurfacePoint(), eh2);
                        cr.setValue(cq1);
                        eh5 = null;
                    } else if (m.u < 0d && m.u >= -1d) {
                        eh5 = snapToBounds(da1.pointAt(m.u));
                        if (eh4 != null) {
                            // A second corner matching the first within a relative 1e-6 of both
                            // range lengths is dropped.
                            if (Math.abs(eh4.getX() - eh5.getX()) < distanceTolerance.epsilonFor(uRange.getParameterSpan()) && Math.abs(eh4.getY() - eh5.getY()) < distanceTolerance.epsilonFor(vRange.getParameterSpan()))
                                // discard nearly identical values
                                eh5 = null;
                        }
                    } else
                        eh5 = null;
                } else {
                    eh4 = null;
                    eh5 = null;
                }

                // A connection is needed if a corner was found or if the two end points still lie
                // in different period copies.
                if (eh4 != null || eh5 != null || !boundaryMapper.getOffset(eh, eh2).isZero()) {
                    int i1 = 0;
                    final Point2[] ehs = new Point2[4];
                    final ParametricCurve dg;
                    // Collects at most four points, skipping any point in the same period copy as
                    // the one before it.
                    ehs[i1++] = eh;
                    if (eh4 != null && !boundaryMapper.getOffset(ehs[i1 - 1], eh4).isZero())
                        ehs[i1++] = snapToBounds(eh4);
                    if (eh5 != null && !boundaryMapper.getOffset(ehs[i1 - 1], eh5).isZero())
                        ehs[i1++] = snapToBounds(eh5);
                    if (!boundaryMapper.getOffset(ehs[i1 - 1], eh2).isZero())
                        ehs[i1++] = eh2;
                    switch (i1) {
                        case 1:
                            // Only the start point remained, so no connection is added and the
                            // next change node of this loop is processed.
                            continue;
                        case 2:
                            dg = Spline.fromEndpoints(ehs[0], ehs[1]);
                            break;
                        default:
                            final SurfaceCurve ao1 = Spline.createPolyline(PersistentList.ofSlice(ehs, 0, i1), false);
                            i1 = ao1.getControlPoints().size() - 1;
                            dg = ao1;
                            break;
                    }
                    // Two patch points sharing the same 2D connection curve and its surface image
                    // are inserted before the change node, at parameters 0 and i1 - 1. Each
                    // connection uses one negative index.
                    if (i1 > 1) {
                        final ParametricCurve dg1 = surface.create(dg);
                        final SurfacePoint cu = new PatchedPoint(cq.getGridI(), pointIndex, dg1, dg, 0.0, eh);
                        cr.insertBefore((list1, prev, next) -> new Mark(cu, list1, prev, next));
                        final SurfacePoint cu1 = new PatchedPoint(cq1.getGridI(), pointIndex, dg1, dg, i1 - 1, eh2);
                        cr.insertBefore((list1, prev, next) -> new Mark(cu1, list1, prev, next));
                        pointIndex--;
                    }
                }
            }
        }
    }

    /**
     * Finds the nodes where a loop changes its underlying curve.
     *
     * @param loop the loop to be checked
     * @return the nodes starting a new curve, or {@code null} if there are none
     */
    private static List<Mark> findBoundaryCrossings(final CircularList<Mark> loop) {
        List<Mark> list = new LinkedList<>();
        for (final Mark cr : loop)
            if (cr.prev().getValue().getSurface() != cr.getValue().getSurface())
                list.add(cr);

        // A loop on a single curve has no change of curve. Its one place where the index drops is
        // returned instead, or null if there is none.
        if (list.isEmpty()) {
            for (final Mark cr : loop)
                if (cr.prev().getValue().getGridJ() > cr.getValue().getGridJ()) {
                    list.add(cr);
                    break;
                }
            if (list.isEmpty()) return null;
        }
        return list;
    }

    /**
     * Checks whether the points between two nodes lie on straight lines,
     * otherwise subdivides the segment.
     *
     * @param startNode the starting node
     * @param endNode the (inclusive) ending node
     * @param shape parameters for the subdivision
     * @param crown whether to start subdividing at the node before {@code startNode}
     * @param singular whether to stop subdividing at the node after {@code endNode}
     */
    private void insertCurveSegments(
            final Mark startNode, final Mark endNode,
            final ShapeParams shape,
            final boolean crown, final boolean singular
    )
    {
        boolean good = true;
        // A single node is only acceptable when neither neighbor is included. Two adjacent nodes
        // always get subdivided.
        if (startNode == endNode)
            good = !crown && !singular;
        else {
            // compare each midpoint to the straight line between its neighbors
            Mark to = startNode;
            Mark cr1 = to.next();
            if (cr1 != endNode) {
                while (true) {
                    Mark to1 = cr1.next();
                    // Any bend beyond the angle tolerance, even after remapping across a period
                    // boundary, subdivides the whole range.
                    if (!isStraightAcrossPeriod(to.getValue().getPosition(), cr1.getValue().getPosition(), to1.getValue().getPosition())) {
                        good = false;
                        break;
                    }
                    if (to1 == endNode) break;
                    to = cr1;
                    cr1 = to1;
                }
            } else good = false;
        }

        if (!good)
            subdivideSegment(crown ? startNode.prev() : startNode, singular ? endNode.next() : endNode, shape);
    }

    /**
     * Subdivides a segment between two nodes until neighboring
     * points are close enough on the surface.
     *
     * @param startNode the inclusive starting node
     * @param endNode the inclusive ending node
     * @param shape parameters for the subdivision
     */
    private void subdivideSegment(Mark startNode, Mark endNode, final ShapeParams shape) {
        // Stops at once when both ends do not lie on the same curve, since the parameters are only
        // comparable within one curve.
        final ParametricCurve dg = startNode.getValue().getSurface();
        if (endNode.getValue().getSurface() != dg)
            return;
        // parameter wrapping for closed curves
        final ValueRange v1 = dg.getDomain();
        final double a = v1.getLength();
        final double s;
        // On a closed curve, two parameters more than half the domain apart are taken to wrap
        // around; open curves never wrap.
        if (dg.isReversed())
            s = 0.5d * a;
        else
            s = Double.MAX_VALUE;
        final double mid = v1.getCenter();
        final double tol = a * 1e-8d;
        while (true) {
            final Mark cr1 = startNode.next();
            final SurfacePoint cq = startNode.getValue();
            final SurfacePoint cq1 = cr1.getValue();
            double end = cq1.getScale();
            double start = cq.getScale();
            // Example with domain [0, 1]: start 0.9 and end 0.1 differ by 0.8 > 0.5. Since end <
            // 0.5, start becomes -0.1 and the midpoint is 0.0.
            if (Math.abs(start - end) > s) {
                if (end < mid)
                    start -= a;
                else
                    start += a;
            }
            // subdivide if the points are too far apart
            if (cq.getSpacing().squaredDistanceTo(cq1.getSpacing()) > toleranceValue && end - start > tol) {
                // Only spans whose parameter increases by more than 1e-8 of the domain length, and
                // whose 3D points are farther apart than the curve tolerance, are split. The midpoint
                // is projected onto the surface and both halves are handled recursively.
                final double paramMid = 0.5d * (start + end);
                final Point3 eq = cq.getSurface().vectorAt(paramMid);
                final ProjectedPoint de1 = surface.refineWithMetric(surface.closestPoint(eq), shape.epsilon, 1e-3d, distance);
                if (de1.distanceSquared > shape.maxDistanceSquared)
                    throw new GeometryException("Curve too far from surface: %s > %s!", de1.distanceSquared, shape.maxDistanceSquared);

                final double a1 = snapValue(shape.uMin, shape.uMax, shape.uMinTolerance, shape.uMaxTolerance, de1.getU());
                final double a2 = snapValue(shape.vMin, shape.vMax, shape.vMinTolerance, shape.vMaxTolerance, de1.getV());
                final Mark cr4 = startNode.insertAfter((j1, cr5, cr6) -> new Mark(
                        new NormalPoint(cq.getGridI(), cq.getGridJ(), cq.getSurface(), paramMid, de1.target, a1, a2),
                        j1, cr5, cr6
                ));
                subdivideSegment(startNode, cr4, shape);
                subdivideSegment(cr4, cr1, shape);
            }
            // Continues with the original successor, so points inserted by the recursion are not
            // visited again. endNode must be reachable forward from startNode.
            startNode = cr1;
            if (cr1 == endNode) break;
        }
    }

    private boolean isStraightAcrossPeriod(Point2 eh, final Point2 eh1, Point2 eh2) {
        if (GeometryUtil.angleWithinVectors(eh, eh1, eh2, angleTolerance))
            return true;
        // points are not collinear
        // => check whether the vectors cross period boundaries
        // if yes, remap the point(s) and repeat
        boolean result = false;
        // Example with a u period of [0, 1]: points at u 0.95, 0.02, 0.08. The first step exceeds
        // 0.5 and the middle point lies below the center, so the start moves to -0.05 and the
        // three u values line up again.
        if (uRange.isPeriodic()) {
            final double half = 0.5d * uInterval.getLength();
            if (Math.abs(eh1.getX() - eh.getX()) > half) {
                // remap start point over the border
                if (eh1.getX() < uInterval.getCenter())
                    eh = Point2.of(eh.getX() - uInterval.getLength(), eh.getY());
                else
                    eh = Point2.of(eh.getX() + uInterval.getLength(), eh.getY());
                result = true;
            }
            if (Math.abs(eh1.getX() - eh2.getX()) > half) {
                // remap end point
                if (eh1.getX() < uInterval.getCenter())
                    eh2 = Point2.of(eh2.getX() - uInterval.getLength(), eh2.getY());
                else
                    eh2 = Point2.of(eh2.getX() + uInterval.getLength(), eh2.getY());
                result = true;
            }
        }
        if (vRange.isPeriodic()) {
            final double half = 0.5d * vInterval.getLength();
            if (Math.abs(eh1.getY() - eh.getY()) > half) {
                // remap start point over border
                if (eh1.getY() < vInterval.getCenter())
                    eh = Point2.of(eh.getX(), eh.getY() - vInterval.getLength());
                else
                    eh = Point2.of(eh.getX(), eh.getY() + vInterval.getLength());
                result = true;
            }
            if (Math.abs(eh1.getY() - eh2.getY()) > half) {
                // remap end point
                if (eh1.getY() < vInterval.getCenter())
                    eh2 = Point2.of(eh2.getX(), eh2.getY() - vInterval.getLength());
                else
                    eh2 = Point2.of(eh2.getX(), eh2.getY() + vInterval.getLength());
                result = true;
            }
        }
        // Without any move, the angle test above already failed, so the result is false.
        if (result) {
            // at least one point was moved over a period boundary
            // => repeat test
            return GeometryUtil.angleWithinVectors(eh, eh1, eh2, angleTolerance);
        } else return false;
    }

    /**
     * Takes the runs of equal point kinds for a loop and simplifies them.
     * <p>
     * For normal runs, points are removed where the direction
     * does not change noticeably.
     * For singularity runs, points are removed where the following
     * point belongs to the same singularity.
     *
     * @param loop the loop to be compressed
     * @param invertRange the parameter mapping to normalized values
     */
    private static void simplifyLoop(final CircularList<Mark> loop, final AffineMap invertRange) {
        // Loops of three points or fewer are kept, and runs of one or two points are kept; the end
        // nodes of a run are never removed.
        if (loop.size() <= 3) return;
        final double e = angleTolerance.toRadians();
        final List<Pair<Mark, Integer>> list = groupRuns(loop);
        for (final Pair<Mark, Integer> te1 : list) {
            if (te1.second <= 2) continue;
            switch (te1.first.getValue().getKind()) {
                case Normal: {
                    // filter single points, using the direction vectors
                    final Mark node = te1.first;
                    final Mark cr = node.advance(te1.second - 1);
                    Point2 to = invertRange.apply(node.getValue().getPosition());
                    Mark prev = node.next();
                    Point2 eh1 = invertRange.apply(prev.getValue().getPosition());
                    while (prev != cr) {
                        final Mark next = prev.next();
                        final Point2 eh2 = invertRange.apply(next.getValue().getPosition());
                        // The direction from the last kept point is compared with the next step. A
                        // null angle from a zero-length step also removes the point.
                        final Angle j2 = Vector2.angleBetween(eh1.vectorTo(to), eh2.vectorTo(eh1));
                        if (j2 == null || j2.toRadians() <= e)
                            // zero or very small angle => remove point
                            prev.remove();
                        else
                            // keep point
                            to = eh1;
                        eh1 = eh2;
                        prev = next;
                    }
                    break;
                }
                case Singularity: {
                    final Mark startNode = te1.first;
                    final Mark endNode = startNode.advance(te1.second - 1);
                    Mark current = startNode.next();
                    while (current != endNode) {
                        final Mark next = current.next();
                        // Only the last of consecutive points of one singularity within the run is
                        // kept.
                        if (next.getValue().getSingularity() == current.getValue().getSingularity())
                            current.remove();
                        current = next;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // A single run covering the whole loop never tests its first node, so it is checked
        // against its cyclic neighbors here. second still counts the points before removal.
        if (list.size() == 1 && list.get(0).second > 3) {
            // special case: single run
            final Mark cr = list.get(0).first;
            if (cr.getValue().getKind() == PointKind.Normal) {
                final Point2 eh = cr.getValue().getPosition();
                final Point2 eh1 = cr.prev().getValue().getPosition();
                final Point2 eh2 = cr.next().getValue().getPosition();
                final Angle j2 = Vector2.angleBetween(eh.vectorTo(eh1), eh2.vectorTo(eh));
                if (j2 == null || j2.toRadians() <= e)
                    cr.remove();
            }
        }
    }

    /**
     * Removes duplicate points in a trimming loop.
     *
     * @param loop the trimming loop
     */
    private static void compactLoop(final CircularList<Mark> loop) {
        loop.removeDuplicates();
    }

    /**
     * Groups the nodes in a loop into node chains
     * with equal point kinds.
     * @param loop the loop to be checked
     * @return a list of node chains with their lengths
     */
    private static List<Pair<Mark, Integer>> groupRuns(final CircularList<Mark> loop) {
        final Mark cr = loop.getFirst();
        final PointKind cp = cr.getValue().getKind();
        List<Pair<Mark, Integer>> list;
        Mark cr1;
        // Walks back to the previous change of kind, so the run containing the first node is not
        // split at the list start. If all points have one kind, the whole loop is one run.
        for (cr1 = cr.prev(); cr1 != cr; cr1 = cr1.prev())
            if (cr1.getValue().getKind() != cp)
                break;
        // all points are of the same kind
        if (cr1 == cr) return Collections.singletonList(Pair.of(cr, loop.size()));
        list = new ArrayList<>();
        Mark cr2 = cr1;
        // get the runs of points
        Mark cr3 = cr2;
        PointKind cp1 = cr3.getValue().getKind();
        int a = 1;
        for (Mark cr4 = cr1.next(); cr4 != cr2; cr4 = cr4.next()) {
            final PointKind cp2 = cr4.getValue().getKind();
            if (cp2 == cp1) {
                // continuing run
                a++;
            } else {
                // changing kind => save last run
                list.add(Pair.of(cr3, a));
                cr3 = cr4;
                cp1 = cp2;
                a = 1;
            }
        }
        // save the last run
        list.add(Pair.of(cr3, a));
        return list;
    }

    /**
     * Inserts border crossing points into the loops, and moves
     * loops crossing a border into the pending list.
     */
    final void markCrossingLoops() {
        assert state == State.GapsFixed;
        for (Iterator<CircularList<Mark>> iterator = finishedLoops.iterator(); iterator.hasNext();) {
            final CircularList<Mark> loop = iterator.next();
            // hasBorderCrossings also inserts the border points into the loop, so it runs on every
            // loop.
            if (hasBorderCrossings(loop)) {
                iterator.remove();
                pendingLoops.add(loop);
            }
        }
        state = State.CrossingsInserted;
    }

    /**
     * Sorts the border points of the pending loops.
     * Pending loops without border points are moved to the finished loops.
     */
    final void sortBorderCrossings() {
        assert state == State.CleanedUp;
        if (!pendingLoops.isEmpty()) {
            List<BorderPoint> borderPointsList = new LinkedList<>();
            for (Iterator<CircularList<Mark>> iterator = pendingLoops.iterator(); iterator.hasNext();) {
                final CircularList<Mark> loop = iterator.next();
                fixBorderCrossings(loop);
                boolean allInterior = true;
                for (final Mark cr : loop) {
                    if (cr.getValue().isBoundary()) {
                        borderPointsList.add(cr.getValue().asBorderPoint());
                        allInterior = false;
                    }
                }
                // A loop left without boundary points is treated as a normal loop.
                if (allInterior) {
                    // shift loop to finished
                    finishedLoops.add(loop);
                    iterator.remove();
                }
            }
            // Border points are kept in natural order, reversed when not forward. Each point keeps
            // its list node, so mapCrossingLoops can reach its neighbors.
            borderPointsList.sort(forward ? Comparator.naturalOrder() : Comparator.reverseOrder());
            borderPointsList.forEach(cg -> cg.neighbors = borderPoints.addValue(cg));
        }
        state = State.CrossingsPrepared;
    }

    private void fixBorderCrossings(final CircularList<Mark> loop) {
        Mark cr = loop.find(cr4 -> cr4.getValue().isBorderPoint() && !cr4.getValue().isBoundary());
        while (cr != null) {
            final Mark cr1 = cr.findNext(cr4 -> !cr4.getValue().isBoundary());
            if (cr1 != null && cr1.getValue().isBorderPoint() &&
                    cr1.getValue().asBorderPoint().getBorderPointType() == BorderPointType.EnteringBorder)
            {
                cr = cr1;
            } else if (loop.find(cr4 -> !cr4.getValue().isBorderPoint() || cr4.getValue().isBoundary()) != null)
                throw new GeometryException("Cannot find entering border point for %s!", cr);

            Mark cr2 = cr;
            final Mark cr3 = cr.next();
            while (cr3.getValue().isBorderPoint() &&
                    cr3.getValue().getBorderPointType() != BorderPointType.EnteringBorder)
            {
                // Adjacent border points on the same border, or doubled ones, are turned back into
                // normal points. A following border point that is not leaving stays a border point
                // of its own type, built from the first point's data.
                if (cr3.getValue().getBorder() == cr2.getValue().getBorder()
                        || cr3.getValue().asBorderPoint().isDoubled()
                        || cr2.getValue().asBorderPoint().isDoubled())
                {
                    // normalize adjacent border point
                    final BorderPoint cg = cr2.getValue().asBorderPoint();
                    cr2.setValue(new NormalPoint(cg.getGridI(), cg.getGridJ(), cg.getSurface(), cg.getScale(), cg.getSpacing(), cg.getPosition()));
                    if (cr3.getValue().getBorderPointType() == BorderPointType.LeavingBorder)
                        cr3.setValue(new NormalPoint(cg, cr3.getValue().getPosition()));
                    else
                        cr3.setValue(new BorderPoint(cg, cr3.getValue().getPosition(), uRange, vRange, cg.getTags(), cg.getBorderPointType()));
                }
                cr2 = cr3;
            }
        }
        // fix entering/leaving vertices with equal borders
        final Mark first = loop.find(cr4 -> cr4.getValue().isBorderPoint()
                && cr4.getValue().getBorderPointType() == BorderPointType.EnteringBorder);
        Mark cr2 = first;
        while (cr2 != null) {
            Mark cr3 = cr2.next();
            // Each entering point must be directly followed by a leaving point.
            if (!cr3.getValue().isBorderPoint())
                throw new GeometryException("Algorithm failure: Entering border point is not followed by further border point, but %s!", cr3.getValue());
            if (cr3.getValue().getBorderPointType() != BorderPointType.LeavingBorder)
                throw new GeometryException("Algorithm failure: Entering border point is not followed by leaving border point, but %s!", cr3.getValue());
            // An entering point followed by a leaving point on the same border is no real
            // crossing. Identical positions collapse into one normal point; otherwise both become
            // normal points.
            if (cr2.getValue().getBorder() == cr3.getValue().getBorder()) {
                final Point2 eh = cr2.getValue().getPosition();
                final Point2 eh1 = cr3.getValue().getPosition();
                if (eh.equals(eh1)) {
                    cr2.setValue(new NormalPoint(cr3.getValue(), eh));
                    cr3.remove();
                    cr3 = cr3.next();
                } else {
                    cr2.setValue(new NormalPoint(cr2.getValue(), eh));
                    cr3.setValue(new NormalPoint(cr2.getValue(), eh1));
                }
            }
            cr2 = cr3.findFrom(cr5 ->
                    cr5 == first ||
                            cr5.getValue().isBorderPoint()
                            && cr5.getValue().getBorderPointType() == BorderPointType.EnteringBorder);
            if (cr2 == first) break;
        }
        compactLoop(loop);
    }

    /**
     * Returns the current builder state.
     *
     * @return the builder state
     */
    public State getState() {
        return state;
    }

    /**
     * Replaces singularities by their border points.
     */
    void removeSingularities() {
        if (!singularities.isEmpty()) {
            final BoundingBox2D p1 = new BoundingBox2D();
            // The box spans the locations of all loop points.
            finishedLoops.forEach(p -> p.forEach(p2 -> p1.addPoint(p2.value.getLocation())));
            // With one periodic direction, its range and side are passed; without any, the
            // singular points are handled without them. Two periodic directions are only accepted
            // when no singularity box overlaps the loops.
            if (uRange.isPeriodic()) {
                if (!vRange.isPeriodic())
                    finishedLoops.forEach(p -> handleSingularityPoints(p, p1, uRange, Side.U));
                else
                    for (Singularity dr : singularities)
                        if (dr.toBounds().intersects(p1))
                            throw new GeometryException("Cannot handle overlapping singularity on 2-direction periodic surface yet!");
            } else {
                if (vRange.isPeriodic())
                    finishedLoops.forEach(p -> handleSingularityPoints(p, p1, vRange, Side.V));
                else
                    finishedLoops.forEach(p -> handleSingularityPoints(p, p1, null, null));
            }
        }

        state = State.SingularitiesRemoved;
    }

    private void handleSingularityPoints(final CircularList<Mark> loop, final Bounds2D surfaceBox, final Boundary periodRange, final Side side) {
        assert (periodRange == null) == (side == null);
        boolean foundSpecialty = singularities.stream().anyMatch( dr1 -> ! dr1.getType().isPole() );
        // With any non-pole singularity, only single-point loops whose point lies on the box edge
        // are handled. The point becomes five points along the border, at 0, 0.25, 0.5, 0.75 and 1
        // between its projections onto the two neighboring borders.
        if (foundSpecialty) {
            // at least one singularity is not a pole
            assert side != null;
            final Axis ee = side.getCrossAxis();
            final double a = surfaceBox.getMin().get(ee);
            final double b = surfaceBox.getMax().get(ee);
            boolean noncrossing = false;
            for (final Mark cr : loop) {
                final SurfacePoint cq = cr.value;
                if (cq.isSingularity()) {
                    final Point2 eh = cq.getLocation();
                    final Border cb;
                    // Exact comparison with the box edge along the cross axis picks the border.
                    if (eh.get(ee) == a)
                        cb = side.getBorders().first();
                    else if (eh.get(ee) == b)
                        cb = side.getBorders().second();
                    else {
                        noncrossing = true;
                        continue;
                    }
                    // only singularity points are expected here
                    final SingularityPoint cw = (SingularityPoint) cq;
                    if (loop.size() == 1) {
                        // special case: add points along the border
                        final Border cb1 = cb.rotateClockwise(forward);
                        final Border cb2 = cb.rotateCounterClockwise(forward);
                        final MutablePoint2Impl ft = cb1.projectOnto(eh, uRange, vRange);
                        final MutablePoint2Impl ft1 = cb2.projectOnto(eh, uRange, vRange);
                        cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, ft), list, prev, next));
                        cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, Point2.interpolate(ft, ft1, 0.25)), list, prev, next));
                        cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, Point2.interpolate(ft, ft1, 0.5)), list, prev, next));
                        cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, Point2.interpolate(ft, ft1, 0.75)), list, prev, next));
                        cr.setValue(new NormalPoint(cq, ft1));
                        return; // nothing more to do
                    } else
                        throw new GeometryException("Not yet handled: curves touching singularities!");
                }
            }
            if (noncrossing)
                throw new GeometryException("Not yet handled: curves crossing singularities!");
        } else {
            // normal case: only poles
            for (Mark cr = loop.find(cr5 -> cr5.getValue().isSingularity());
                 cr != null; cr = cr.next().findFrom(cr5 -> cr5.getValue().isSingularity()))
            {
                final Mark cr1 = cr.prev();
                final Mark cr2 = cr.next();
                final SurfacePoint cq = cr.getValue();
                final Singularity dr = cq.getSingularity();
                final Border cb = borderOf(dr);
                final SurfacePoint cq1 = cr1.getValue();
                final SurfacePoint cq2 = cr2.getValue();
                // A pole must have normal neighbors; they define where the pole is left and
                // entered.
                if (cq1.isSingularity())
                    throw new GeometryException("Previous point must not be a singularity: %s!", cq1);
                if (cq2.isSingularity())
                    throw new GeometryException("Next point must not be a singularity: %s!", cq2);

                // neighbor points
                final Point2 eh, eh1;
                if (side != null) {
                    final Axis ee = side.getAxis();
                    // A neighbor on the period boundary is projected onto the neighboring border,
                    // which requires the pole's border to lie across the periodic side.
                    if (isOnBoundary(periodRange, cq1.getPosition().get(ee))) {
                        if (cb.side == side)
                            throw new GeometryException("Algorithm error: expected perpendicular singularity!");
                        else // project to border
                            eh = cb.rotateClockwise(forward).projectOnto(cq1.getPosition(), uRange, vRange);
                        if (!eh.equals(cq1.getPosition()))
                            cr1.setValue(new NormalPoint(cq1, eh));
                    } else {
                        assert cq1.isNormal();
                        eh = cq1.getPosition();
                    }
                    if (isOnBoundary(periodRange, cq2.getPosition().get(ee))) {
                        if (cb.side == side)
                            throw new GeometryException("Algorithm error: expected perpendicular singularity!");
                        else // project to border
                            eh1 = cb.rotateCounterClockwise(forward).projectOnto(cq2.getPosition(), uRange, vRange);
                        if (!eh1.equals(cq2.getPosition()))
                            cr2.setValue(new NormalPoint(cq2, eh1));
                    } else {
                        assert cq2.isNormal();
                        eh1 = cq2.getPosition();
                    }
                } else {
                    assert cq1.isNormal();
                    eh = cq1.getPosition();
                    assert cq2.isNormal();
                    eh1 = cq2.getPosition();
                }

                // singularity points
                final Point2 eh2 = dr.evaluate(eh);
                // The pole becomes its evaluation at the previous and at the next neighbor. The
                // first is only inserted if it differs from that neighbor.
                if (!eh2.equals(eh))
                    cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, eh2), list, prev, next));
                final Point2 eh3 = dr.evaluate(eh1);
                cr.setValue(new NormalPoint(cq, eh3));

                // fill along the border
                if (side != null) {
                    final Axis ee = side.getAxis();
                    Mark cr3 = cr;
                    // When the two pole points are in this order along the pole's border, corners
                    // on the adjacent borders are added.
                    if (cb.angleOrder(eh2, eh3, forward) > 0) {
                        // add two extra coordinates
                        final MutablePoint2Impl ft = cb.rotateCounterClockwise(forward).projectOnto(eh2, uRange, vRange);
                        if (!ft.equals(eh2))
                            cr3 = cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, ft), list, prev, next));
                        else
                            cr3 = cr.prev();
                        final MutablePoint2Impl ft1 = cb.rotateClockwise(forward).projectOnto(eh3, uRange, vRange);
                        if (!ft1.equals(eh3))
                            cr.insertBefore((list, prev, next) -> new Mark(new NormalPoint(cq, ft1), list, prev, next));
                    }
                    // Steps of at least half a period along the axis get a midpoint, since
                    // fixCrossingCurves treats such steps as seam crossings.
                    final double o = 0.5d * periodRange.getParameterSpan();
                    for (Mark prevCorner = cr1; prevCorner != cr2; prevCorner = prevCorner.next()) {
                        if (prevCorner != cr3) {
                            final Point2 eh4 = prevCorner.getValue().getPosition();
                            final Point2 eh5 = prevCorner.next().getValue().getPosition();
                            if (Math.abs(eh4.get(ee) - eh5.get(ee)) >= o)
                                prevCorner.insertAfter((list, prev, next) ->
                                        new Mark(new NormalPoint(cq, Point2.midpoint(eh4, eh5)), list, prev, next));
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts border points where a curve segment crosses a boundary.
     *
     * @param loop the loop to be checked
     * @param range the range used for this operation (U or V)
     * @param side the paired side
     * @param borderMapper function returning the border passed between two points
     * @return {@code true} if one or more parts of the curve crossed the border, {@code false} otherwise
     */
    private boolean fixCrossingCurves(final CircularList<Mark> loop, final Boundary range, final Side side, final NodeFunction<Border, Point2, Point2, Boolean> borderMapper) {
        assert range.isPeriodic();
        assert loop.size() > 1;
        final Axis ee = side.getAxis();
        final Axis ee1 = side.getCrossAxis();
        // find a starting point which is not on the boundary
        final Mark cr = loop.find(cr5 -> !cr5.getValue().isSingularity() &&
                !isOnBoundary(range, cr5.getValue().getPosition().get(ee)) &&
                (cr5.prev().getValue().isSingularity() ||
                        !isOnBoundary(range, cr5.prev().getValue().getPosition().get(ee))));
        // No point lies off the boundary with a predecessor also off it, so the whole loop runs
        // along the seam. Its points are only projected onto the borders they pass, and this
        // branch always reports no crossing.
        if (cr == null) {
            // special case: curve runs entirely along boundary
            // project points onto the passed border
            Mark prev = null;
            final Boundary travelRange = side.select(vRange, uRange);
            final boolean a1 = travelRange.isPeriodic();
            final double s = a1 ? 0.5d * travelRange.getParameterSpan() : Double.MAX_VALUE;
            for (Mark node : loop) {
                final Point2 eh = node.getValue().getPosition();
                final Point2 eh1 = node.next().getValue().getPosition();
                final Border cb; // the border being passed from eh to eh1
                // Travel along the other axis: a step of more than half of that period connects
                // over its seam, so the border is looked up with the points swapped.
                if (a1 && Math.abs(eh.get(ee1) - eh1.get(ee1)) > s)
                    // connects over boundary => find border by swapped points
                    cb = side.crossedBorder(eh1, eh, forward);
                else
                    cb = side.crossedBorder(eh, eh1, forward);
                if (cb == null) {
                    prev = node;
                    continue;
                }
                // Projects the points from the last node without a passed border, or from this
                // node, up to but excluding the node two steps ahead.
                final Mark cr1 = node.advance(2);
                for (Mark prevCorner = prev != null ? prev : node; prevCorner != cr1; prevCorner = prevCorner.next()) {
                    final MutablePoint2Impl ft = cb.projectOnto(prevCorner.getValue().getPosition(), uRange, vRange);
                    if (!ft.equals(prevCorner.getValue().getPosition())) {
                        final SurfacePoint cq = prevCorner.getValue();
                        // A border point keeps its type and tags only if its border includes the
                        // passed one; any other point becomes a normal point.
                        if (cq.isBorderPoint() && cq.getBorder().includes(cb)) {
                            final BorderPoint cg = cq.asBorderPoint();
                            prevCorner.setValue(new BorderPoint(cg, ft, uRange, vRange, cg.tags, cg.borderPointType));
                        } else
                            prevCorner.setValue(new NormalPoint(prevCorner.getValue(), ft));
                    }
                }
            }
        } else {
            // check border crossings
            boolean changes = false;
            final double e = range.getParameterSpan();
            final double o = 0.5d * e;
            final double rangeMin = range.getStartParameter();
            final double rangeMax = range.getEndParameter();
            final double mid = range.getDomain().getCenter();
            // The loop ends when it comes back to cr; the flag lets the first test pass although
            // cr1 starts at cr.
            boolean wasFirst = true; // flag to distinguish whether we already looped over the initial point
            for (Mark cr1 = cr; cr1 != cr || wasFirst;) {
                wasFirst = false;
                final Mark cr2 = cr1.next();
                final SurfacePoint cq = cr1.getValue();
                if (cq.isSingularity())
                    throw new GeometryException("Expecting only normal or crossing points, but got %s!", cq);
                // Two consecutive border points are an already inserted crossing pair and are
                // skipped.
                final Mark cr3 = cr1.prev();

                // check for border pairs and skip
                if (cq.isBorderPoint() && cr3.getValue().isBorderPoint()) {
                    cr1 = cr2;
                    continue;
                }

                final SurfacePoint cq1 = cr3.getValue();
                final Point2 eh = cq1.getPosition();
                final double a3 = eh.get(ee);
                final Point2 eh1 = cq.getPosition();
                final double b2 = eh1.get(ee);
                final double d = Math.abs(b2 - a3);
                // Only steps of at least half the period are treated as a wrap across the seam.
                if (d >= o) {
                    final double n = e - d; // distance when crossing the boundary
                    // A current point exactly on the bound, or a zero wrapped distance that would
                    // divide by zero, goes to the branches below.
                    if (!isOnBoundary(range, b2) && n != 0d) {
                        changes = true;
                        // interpolate the crossing coordinate
                        final double a4 = eh.get(ee1);
                        final double b3 = eh1.get(ee1);
                        final double a5 = distanceToBoundary(range, a3);
                        // Linear interpolation of the cross-axis coordinate at the seam: a5 is the
                        // distance of the previous point to its nearer bound, and n is the wrapped
                        // distance between both points. Example with a period of [0, 1]: previous
                        // (0.9, 0.2) and current (0.1, 0.4) give d = 0.8, n = 0.2, a5 = 0.1 and b4
                        // = 0.2 + 0.2 * 0.5 = 0.3.
                        final double b4 = a4 + (b3 - a4) * (a5 / n);
                        final double c = cq1.getScale();
                        final double d1 = cq.getScale();
                        final Epsilon i2 = Epsilon.absolute((curveTolerance.isAbsolute() ?
                                curveTolerance.getEpsilon() :
                                curveTolerance.epsilonFor( cq.getSurface().getBoundingBox3D().getHalfLength() )) * 0.125d);
                        final double e1;
                        // Each side of the seam is measured as a signed offset from its nearer
                        // bound. A point near the maximum gives a negative value and a point near
                        // the minimum a positive one, so the root lies at the seam. Example with
                        // [0, 1]: 0.9 becomes -0.1 and 0.1 stays 0.1. Patched points take the
                        // interpolated coordinate b4 as parameter instead of searching the curve.
                        if (cq.isPatched())
                            e1 = b4;
                        else
                            e1 = bisectRoot(c, a3 > mid ? a3 - rangeMax : a3 - rangeMin, d1, b2 > mid ? b2 - rangeMax : b2 - rangeMin, e * 1e-8d, t -> {
                                final Point3 eq = cq.getSurface().vectorAt(t);
                                final double coord = surface.refineWithMetric(surface.closestPoint(eq), i2, 1e-3d, distance).getCoordinate(ee);
                                return coord > mid ? coord - rangeMax : coord - rangeMin;
                            });
                        // The entering point keeps the previous point's axis coordinate and the
                        // leaving point keeps the current one's. So the pair sits on opposite
                        // edges at the same cross-axis coordinate, and both share the curve
                        // parameter e1.
                        final BorderPoint cg = new BorderPoint(cq1.getGridI(), cq1.getGridJ(), cq1.getSurface(), e1, cq1.getSurface().vectorAt(e1), eh.withCoordinate(ee1, b4), uRange, vRange, FlagSet.of(side), BorderPointType.EnteringBorder);
                        final BorderPoint cg1 = new BorderPoint(cq.getGridI(), cq.getGridJ(), cq.getSurface(), e1, cq1.getSurface().vectorAt(e1), eh1.withCoordinate(ee1, b4), uRange, vRange, FlagSet.of(side), BorderPointType.LeavingBorder);
                        // insert the border points
                        if (cg.getPosition().equals(eh))
                            cr3.setValue(cg);
                        else
                            cr1.insertBefore((list, prev, next) -> new Mark(cg, list, prev, next));
                        // As with the entering point, a node already at the crossing position
                        // takes the border point instead of a new node being inserted.
                        if (cg1.getPosition().equals(eh1))
                            cr1.setValue(cg1);
                        else
                            cr1.insertBefore((list, prev, next) -> new Mark(cg1, list, prev, next));
                    } else if (isOnBoundary(range, a3)) {
                        // previous point is on the boundary
                        // => get correct border, or remove if there is none
                        final Border cb = borderMapper.apply(eh, eh1, forward);
                        // With no border between the two points, the current point is dropped.
                        if (cb == null)
                            cr1.remove();
                        else {
                            final MutablePoint2Impl ft = cb.projectOnto(eh1, uRange, vRange);
                            if (Math.abs(ft.get(ee) - Math.abs(a3)) < o)
                                cr1.setValue(new NormalPoint(cq, ft));
                        }
                    } else {
                        // project the point to the border
                        final Point2 eh2 = side.projectTo(eh, uRange, vRange).withCoordinate(ee1, eh1.get(ee1));
                        cr1.setValue(new NormalPoint(cq, eh2));
                    }
                }
                cr1 = cr2;
            }
            return changes;
        }
        return false;
    }

    /**
     * Returns the border for a given singularity position.
     *
     * @param dr the singularity to be tested
     * @return a border
     * @throws GeometryException if the singularity type is not handled
     */
    private Border borderOf(final Singularity dr) {
        switch ( dr.getType() ) {
            case UPole:
                return dr.getIntervalU().getCenter() > uInterval.getCenter() ? Border.East : Border.West;
            case VPole:
                return dr.getIntervalV().getCenter() > vInterval.getCenter() ? Border.North : Border.South;
        }
        throw new GeometryException("Unhandled singularity type: %s", dr.getType());
    }

    /**
     * Moves a point onto the border corresponding to its sides.
     *
     * @param eh the point to be moved
     * @param side the sides that are relevant
     * @param uRange the range for the x coordinate
     * @param vRange the range for the y coordinate
     * @return a pair of the matching border and the moved point
     * @throws GeometryException if no side is given
     */
    static Pair<Border, Point2> mapToBorder(final Point2 eh, final FlagSet<Side> side, final Boundary uRange, final Boundary vRange) {
        Border cb = null;
        final MutablePoint2Impl ft = new MutablePoint2Impl(eh);
        // With both U and V flags the borders are combined and the point is pinned to a corner.
        if (side.contains(Side.U))
            // pin to left/right border
            if (eh.getX() < uRange.getDomain().getCenter()) {
                cb = Border.West;
                ft.x = uRange.getStartParameter();
            } else {
                cb = Border.East;
                ft.x = uRange.getEndParameter();
            }
        if (side.contains(Side.V))
            // pin to upper/lower border
            if (eh.getY() < vRange.getDomain().getCenter()) {
                cb = Border.combine(cb, Border.South);
                ft.y = vRange.getStartParameter();
            } else {
                cb = Border.combine(cb, Border.North);
                ft.y = vRange.getEndParameter();
            }
        // The supplier throws the GeometryException itself, so a missing side never ends in a
        // NullPointerException.
        return Pair.of(Objects.requireNonNull(cb, () -> {
            throw new GeometryException("Unable to map to border!");
        }), ft);
    }

    /**
     * Checks whether a value is exactly on a boundary of a range.
     *
     * @param range the surface range to be checked
     * @param value the value to be checked
     * @return {@code true} if the value equals the minimum or maximum of the range
     */
    private static boolean isOnBoundary(final Boundary range, final double value) {
        // Exact comparison. Points meant to lie on a bound are snapped onto it beforehand
        // (snapValue, the point mapper, snapToBounds), so they equal it exactly; a value off by
        // rounding counts as inside.
        return range.getStartParameter() == value || range.getEndParameter() == value;
    }

    /**
     * Snaps a coordinate onto one of two bounds if it is near enough.
     *
     * @param min lower bound
     * @param max upper bound
     * @param minTolerance tolerance for the lower bound
     * @param maxTolerance tolerance for the upper bound
     * @param coord coordinate to be checked
     * @return snapped coordinate
     */
    private static double snapValue(final double min, final double max, final double minTolerance, final double maxTolerance, final double coord) {
        // The lower bound is tested first, so if both tolerances reach the value it snaps to min.
        // Example: min 0, tolerance 1e-9, coordinate 5e-10 returns 0.
        if (Math.abs(min - coord) <= minTolerance)
            return min;
        else if (Math.abs(max - coord) <= maxTolerance)
            return max;
        else
            return coord;
    }

    /**
     * Gets the distance of a value to the nearer boundary.
     *
     * @param range bounding range
     * @param value the value
     * @return distance to a border
     */
    private static double distanceToBoundary(final Boundary range, final double value) {
        // Negative for values outside the range. Example: range [0, 1] and value 0.9 give 0.1.
        return Math.min(value - range.getStartParameter(), range.getEndParameter() - value);
    }

    // False-position search for a zero of y between x1 and x2. Both end values must be non-NaN and
    // of opposite sign, unless one is exactly zero; then that end is returned. The search stops
    // once |y| is at most e, or after 256 steps with the end whose value is nearer to zero.
    private static double bisectRoot(final double x1, double y1, final double x2, double y2, final double e, final RootFunction y) {
        if (Double.isNaN(y1))
            throw new GeometryException("Encountered NaN for minimal value (x=%s)!", x1);
        if (Double.isNaN(y2))
            throw new GeometryException("Encountered NaN for maximal value (x=%s)!", x2);
        final Sign dt = Sign.signOfDouble(y1);
        if (dt == Sign.Zero) return x1; // minimal parameter is valid
        final Sign dt1 = Sign.signOfDouble(y2);
        if (dt1 == Sign.Zero) return x2; // maximal parameter is valid
        if (dt == dt1)
            throw new GeometryException(
                    "Expected to get Y values with different sign, but got (%s,%s) and (%s, %s)!",
                    x1, y1, x2, y2
            );
        double prevValue = x1;
        double x2Clipped = x2;
        for (int maxIter = 256; maxIter > 0; --maxIter) {
            // zero of the straight line between both points
            final double x1Clipped = (x2Clipped * y1 - prevValue * y2) / (y1 - y2);
            // Example: x1 = 0, y1 = 0.1, x2 = 1, y2 = -0.3 gives (1 * 0.1 - 0 * -0.3) / 0.4 = 0.25
            // as the next trial point.
            final double y3 = y.applyAsDouble(x1Clipped);
            final Sign dt2 = Sign.signOfDouble(y3);
            if (dt2 == Sign.Zero)
                return x1Clipped;
            if (Math.abs(y3) <= e)
                return x1Clipped; // nearly zero value
            // new interval
            if (dt2 == dt) {
                // The trial point replaces the end whose value has the same sign, so the bracket
                // always keeps a sign change.
                prevValue = x1Clipped;
                y1 = y3;
            } else {
                assert dt2 == dt1;
                x2Clipped = x1Clipped;
                y2 = y3;
            }
        }
        // maximal iteration count exceeded, return the value nearer to zero
        return Math.abs(y1) < Math.abs(y2) ? prevValue : x2Clipped;
    }

    private static PeriodicTransform createMapper(final Boundary uRange, final Boundary vRange) {
        final ValueRange uRangeExt = uRange.getPeriod();
        final ValueRange vRangeExt = vRange.getPeriod();
        // Each axis with a range gets periodic wrapping; without either, the shared identity
        // mapper is used.
        if (uRangeExt != null) {
            if (vRangeExt != null)
                return new PeriodicXY(uRangeExt, vRangeExt);
            else
                return new PeriodicX(uRangeExt);
        } else if (vRangeExt != null) {
            return new PeriodicY(vRangeExt);
        } else {
            return identityMapper;
        }
    }

    /**
     * Removes redundant border and singularity points of a loop.
     *
     * @param loop the loop to be cleaned up, will be modified
     */
    private static void closeLoop(final CircularList<Mark> loop)
    {
        compactLoop(loop);
        // With fewer than two points no neighbor comparison is possible.
        if (loop.size() < 2)
            // less than two vertices => nothing to do
            return;
        final Mark node = advanceOverSingularities(loop.getFirst());
        for (Mark next = node.next(); next != node; next = advanceOverSingularities(next).next()) {
            // advancing removes the redundant points
        }
    }

    /**
     * Removes redundant border or singularity points starting at {@code node}.
     *
     * @param node vertex node
     *
     * @return the last node kept
     */
    private static Mark advanceOverSingularities(final Mark node)
    {
        Mark cursor = node;
        final SurfacePoint cp = cursor.getValue();
        // A singularity drops equal neighbors repeatedly. A border point is removed while both
        // neighbors are border points with its tags, continuing at the successor.
        switch (cp.getKind()) {
            case Singularity:
                while (removeSingularityPoint(cursor, cp)) ;
                break;
            case Border:
                Mark singularNode;
                while ((singularNode = removeBorderPoint(cursor, cp)) != null)
                    cursor = singularNode;
                break;
            default:
                break;
        }
        return cursor;
    }

    /**
     * Removes a singularity point if the same point exists before or afterwards.
     *
     * @param cursor the current curve point
     * @param node   the current vertex value
     *
     * @return {@code true} if a singularity was eliminated, {@code false} otherwise
     */
    private static boolean removeSingularityPoint(final Mark cursor, final SurfacePoint node)
    {
        final CircularList<Mark> loop = cursor.getList();
        assert loop != null;
        // quickly check if a removal would be illegal
        if (loop.size() < 2)
            return false;
        Mark prev = cursor.prev();
        // Equality of point values decides, not the node.
        if (prev.getValue().equals(node)) {
            prev.remove();
            return true;
        }
        Mark next = cursor.next();
        if (next.getValue().equals(node)) {
            cursor.remove();
            return true;
        }
        return false;
    }

    /**
     * Removes a border point if both neighbors are border points with the same tags.
     *
     * @param cursor the current curve point
     * @param node   the current vertex value
     *
     * @return the node after {@code cursor} if the point was removed, {@code null} otherwise
     */
    private static Mark removeBorderPoint(final Mark cursor, final SurfacePoint node)
    {
        final CircularList<Mark> loop = cursor.getList();
        assert loop != null;
        // quickly check if a removal would be illegal
        if (loop.size() < 3)
            return null;
        final FlagSet tags = node.getTags();
        final SurfacePoint prevValue = cursor.prev().getValue();
        final Mark next = cursor.next();
        final SurfacePoint nextValue = next.getValue();
        // only remove if both belong to same side
        final boolean prevBorder =
                prevValue.isBorderPoint() && prevValue.getTags().equals(tags);
        final boolean nextBorder =
                nextValue.isBorderPoint() && nextValue.getTags().equals(tags);
        if (prevBorder && nextBorder) {
            cursor.remove();
            // return successor node
            return next;
        } else return null;
    }

    /**
     * Tests whether a map contains a key within a certain distance.
     *
     * @param map         the map
     * @param searchValue the value to test
     * @param minDistance the maximal distance of a matching key
     *
     * @return {@code true} if the map contains a key near {@code searchValue},
     * {@code false} otherwise
     */
    private static boolean containsNear(final TreeMap<Double, SurfacePoint> map, final double searchValue, final double minDistance) {
        // check the next keys in both directions
        final Double   aboveValue = searchValue;
        // In a sorted map, the nearest keys below and above are the only candidates. The distance
        // limit is inclusive.
        return isNear(map.floorKey(aboveValue), searchValue, minDistance) ||
               isNear(map.ceilingKey(aboveValue), searchValue, minDistance);
    }

    /**
     * Tests whether given value is within certain limit from maybeNull or not.
     *
     * @param maybeNull    the possibly {@code null} value
     * @param searchValue  the value to test
     * @param minimalDelta the maximal distance to maybeNull
     *
     * @return {@code true} if non-{@code null} maybeNull is near enough
     */
    private static boolean isNear(
            final Double maybeNull, final double searchValue, final double minimalDelta)
    {
        return maybeNull != null && Math.abs(searchValue - maybeNull) <= minimalDelta;
    }

    /**
     * Inserts border crossing points into a loop for the periodic directions.
     *
     * @param loop a single trimming loop
     *
     * @return {@code true} if a border is crossed, {@code false} otherwise
     */
    private boolean hasBorderCrossings(final CircularList<Mark> loop) {
        if (loop.isEmpty())
            return false;
        else if (uRange.isPeriodic())
            if (vRange.isPeriodic()) {
                final double half = 0.5d * uRange.getParameterSpan();
                final double o = 0.5d * vRange.getParameterSpan();
                // The two passes are joined with a non-short-circuit | so the V pass always runs
                // and inserts its border points, even when the U pass has already reported a
                // crossing. In the lambdas, a step of at least half the other period connects over
                // that seam, so the border is looked up with the points swapped. No border exists
                // when both points lie on that seam.
                return
                        // test for u crossings
                        fixCrossingCurves(
                                loop, uRange, Side.U,
                                (from, to, clockwise) ->
                                        Math.abs(to.getY() - from.getY()) >= o ?
                                                // test for points being on border
                                                isOnBoundary(vRange, from.getY()) &&
                                                        isOnBoundary(vRange, to.getY()) ? null :
                                                        Side.U.crossedBorder(to, from, clockwise) :
                                                Side.U.crossedBorder(from, to, clockwise)
                        ) |
                                // test for v crossings
                                fixCrossingCurves(
                                        loop, vRange, Side.V,
                                        (from, to, clockwise) ->
                                                Math.abs(to.getX() - from.getX()) >= half ?
                                                        // test for points being on border
                                                        isOnBoundary(uRange, from.getX()) &&
                                                                isOnBoundary(uRange, to.getX()) ? null :
                                                                Side.V.crossedBorder(to, from, clockwise) :
                                                        Side.V.crossedBorder(from, to, clockwise)
                                );
            } else
                return fixCrossingCurves(
                        loop, uRange, Side.U,
                        Side.U::crossedBorder);
        else if (vRange.isPeriodic())
            return fixCrossingCurves(
                    loop, vRange, Side.V,
                    Side.V::crossedBorder);
        else
            return false;
    }
}
