package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One piece of a trimming loop of a surface: the curve in space, the same piece as a curve in the
 * parameter plane of the surface, if known, and the parameter offset of the piece.
 * <p>
 * The segments are numbered in the order they are created, so the segments of a loop that is
 * built in order carry ascending numbers.
 */
public final class TrimSegment {
    /** The number of the next segment. */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final ParametricCurve<?, ?, ?, Point3, Vector3> curve;
    private final Spline<?, ?, ?, Point2, Vector2> spline;
    private final double paramOffset;
    private final int index;

    private TrimSegment(ParametricCurve<?, ?, ?, Point3, Vector3> curve, Spline<?, ?, ?, Point2, Vector2> spline,
            double paramOffset) {
        this.curve = curve;
        this.spline = spline;
        this.paramOffset = paramOffset;
        this.index = COUNTER.getAndIncrement();
    }

    /**
     * @param curve       the curve in space
     * @param spline      the curve in the parameter plane, {@code null} if unknown
     * @param paramOffset the parameter where the piece starts on its curve, negated for a piece
     *                    running against its curve
     * @return the segment
     */
    public static TrimSegment of(ParametricCurve<?, ?, ?, Point3, Vector3> curve, Spline<?, ?, ?, Point2, Vector2> spline,
            double paramOffset) {
        return new TrimSegment(curve, spline, paramOffset);
    }

    /**
     * @return the curve in space
     */
    public ParametricCurve<?, ?, ?, Point3, Vector3> getCurve() {
        return curve;
    }

    /**
     * @return the curve in the parameter plane, {@code null} if unknown
     */
    public Spline<?, ?, ?, Point2, Vector2> getSpline() {
        return spline;
    }

    /**
     * @return the curve in the parameter plane as the pattern that points on it follow,
     *         {@code null} if unknown
     */
    public ParametricCurve<?, ?, ?, Point2, Vector2> getPattern() {
        return spline;
    }

    /**
     * @return the number of this segment
     */
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "TrimSegment#" + index + "(" + curve + ", " + spline + ", " + paramOffset + ")";
    }
}
