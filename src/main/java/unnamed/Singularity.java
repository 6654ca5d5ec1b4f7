/*
 * Describes a degenerate place in a surface's (u, v) parameter space: a pole or an intersection
 * that lies along a fixed u or a fixed v. U kinds must have a single-valued intervalU and V kinds
 * a single-valued intervalV, and the constructor enforces this. contains tests a parameter pair,
 * using a tolerance based on the knot span and allowing wrap-around on periodic domains. The
 * with…/transformed methods return new instances instead of changing this one.
 */
package unnamed;

import de.torrino.geom.Bounds2D;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.SingleExtent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Singularity {
    /**
     * Pins u to the fixed value and keeps v. For intervalU {0.3}, the input (0.7, 0.5) becomes
     * (0.3, 0.5).
     */
    static final java.util.function.BiFunction<Singularity, Coordinates2D, Point2> uEvaluator =
            (singularity, coordinates) -> new Point2Impl(singularity.getIntervalU().getMin(), coordinates.getY());
    /**
     * Pins v to the fixed value and keeps u.
     */
    static final java.util.function.BiFunction<Singularity, Coordinates2D, Point2> vEvaluator =
            (singularity, coordinates) -> new Point2Impl(coordinates.getX(), singularity.getIntervalV().getMin());

    /**
     * The kinds whose fixed coordinate is u.
     */
    public static final Set<TrimKind> uTypes = Collections.unmodifiableSet(new HashSet<>(
            EmptyIterators.asList(new TrimKind[]{TrimKind.UPole, TrimKind.UIntersection})));
    public static final Set<TrimKind> vTypes = Collections.unmodifiableSet(new HashSet<>(
            EmptyIterators.asList(new TrimKind[]{TrimKind.VPole, TrimKind.VIntersection})));
    private final TrimKind type;
    private final Point3 point;
    private final ValueRange intervalU;
    private final ValueRange intervalV;

    /**
     * Wraps a single u value as a single-valued range, as the U kinds need.
     */
    public Singularity(TrimKind type, Point3 point, double u, ValueRange intervalV) {
        this(type, point, new SingleExtent(u), intervalV);
    }

    public Singularity(TrimKind type, Point3 point, ValueRange intervalU, ValueRange intervalV) {
        if (!intervalU.isValid() || !intervalV.isValid()) {
            throw new IllegalArgumentException("Interval has to be valid!");
        }
        // The switch covers all four TrimKind constants; each branch checks that the fixed axis
        // holds one value.
        switch (type) {
            case UPole:
            case UIntersection:
                if (!intervalU.isSingular()) {
                    throw new IllegalArgumentException("intervalU has to be singular for type " + type + "!");
                }
                break;
            case VPole:
            case VIntersection:
                if (!intervalV.isSingular()) {
                    throw new IllegalArgumentException("intervalV has to be singuler for type " + type + "!");
                }
                break;
        }
        this.type = type;
        this.point = point;
        this.intervalU = intervalU;
        this.intervalV = intervalV;
    }

    public TrimKind getType() {
        return type;
    }

    public Point3 getPoint() {
        return point;
    }

    public ValueRange getIntervalU() {
        return intervalU;
    }

    public ValueRange getIntervalV() {
        return intervalV;
    }

    public Bounds2D toBounds() {
        return Bounds2D.fromRanges(intervalU, intervalV);
    }

    public Point2 getCenter() {
        return Point2.of(intervalU.getCenter(), intervalV.getCenter());
    }

    /**
     * Both parameters are normalized first. For U kinds, v must lie inside intervalV with no
     * tolerance, while u only has to be near the fixed u; V kinds do the same with the axes
     * swapped.
     */
    boolean contains(Boundary uDomain, double u, Boundary vDomain, double v, Epsilon eps) {
        u = uDomain.normalize(u);
        v = vDomain.normalize(v);
        switch (type) {
            case UPole:
            case UIntersection:
                return intervalV.contains(v)
                        && isNear(intervalU.getMin(), uDomain, u, eps);
            case VPole:
            case VIntersection:
                return intervalU.contains(u)
                        && isNear(intervalV.getMin(), vDomain, v, eps);
            default:
                return false;
        }
    }

    /**
     * The tolerance comes from the length of the knot span that contains min. On a periodic
     * domain, a parameter one period away also counts: with period 1 and min 0, the parameter
     * 0.999 gives 0.999 − 1 − 0 = −0.001.
     */
    private static boolean isNear(double min, Boundary domain, double parameter, Epsilon eps) {
        int i = domain.findSpan(min);
        double delta = domain.knotAt(i + 1) - domain.knotAt(i);
        double epsilon = eps.epsilonFor(delta);
        if (Math.abs(parameter - min) <= epsilon) {
            return true;
        }
        if (domain.isPeriodic()) {
            if (parameter < min) {
                return Math.abs(parameter + domain.getPeriod().getLength() - min) <= epsilon;
            } else {
                return Math.abs(parameter - domain.getPeriod().getLength() - min) <= epsilon;
            }
        }
        return false;
    }

    /**
     * The type's evaluator decides which coordinate is replaced by the fixed value.
     */
    public Point2 evaluate(Coordinates2D coordinates) {
        return type.evaluator.apply(this, coordinates);
    }

    /**
     * Only intervalV is remapped; intervalU, type and point are carried over unchanged.
     */
    public Singularity withIntervalV(ValueRange c, ValueRange t) {
        return new Singularity(type, point, intervalU, remapInterval(intervalV, c, t));
    }

    public Singularity withIntervals(ValueRange cu, ValueRange tu, ValueRange cv, ValueRange tv) {
        return new Singularity(type, point,
                remapInterval(intervalU, cu, tu),
                remapInterval(intervalV, cv, tv));
    }

    /**
     * Moves only the 3D point; the parameter intervals stay the same.
     */
    public Singularity transformed(Transform spatialTransform) {
        return new Singularity(type, spatialTransform.apply(point), intervalU, intervalV);
    }


    @Override
    public String toString() {
        return String.format("Singularity(%s, %s, %s, %s)", type, point, intervalU, intervalV);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Singularity that = (Singularity) o;
        return type == that.type &&
                point.equals(that.point) &&
                intervalU.equals(that.intervalU) &&
                intervalV.equals(that.intervalV);
    }


    @Override
    public int hashCode() {

        return Objects.hash(type, point, intervalU, intervalV);
    }

    /**
     * Maps linearly from from onto to, with scale = |to|/|from| and delta = to.min −
     * from.min·scale. Going from [0,2] to [10,14] gives scale 2 and delta 10, so [0.5,1] becomes
     * [11,12]. A single-valued interval stays single-valued.
     */
    public static ValueRange remapInterval(ValueRange i, ValueRange from, ValueRange to) {
        double scale = to.getLength() / from.getLength();
        double delta = to.getMin() - from.getMin() * scale;
        return i.isSingular() ? new SingleExtent(i.getMin() * scale + delta)
                : new ClosedRange(i.getMin() * scale + delta, i.getMax() * scale + delta);
    }
}
