package unnamed;

/**
 * Base class caching the bounds returned by {@link #getBounds2()}, with static helpers
 * for range tests and clamping.
 */
abstract class AbstractCachedCurve implements Segment {

    /**
     * The range into which points are clamped by {@link #clampPoint(DoublePair)}.
     */
    protected static final de.torrino.geom.V identityRange = de.torrino.geom.V.c_3;

    /**
     * The range from -1e-8 to 1.00000001 used by {@link #isInClipRange(double)}.
     */
    protected static final de.torrino.geom.V clipRange = de.torrino.geom.V.a_10(-1e-08, 1.00000001);

    /**
     * The lazily calculated bounds.
     */
    private de.torrino.geom.v cachedBounds;

    /**
     * Synchronized so concurrent callers compute the bounds only once. The cached value is never
     * reset afterwards.
     */
    @Override
    public synchronized de.torrino.geom.v getBounds2() {
        if (cachedBounds == null) {
            de.torrino.geom.p box = new de.torrino.geom.p();
            accumulateBounds(box);
            // When box.a_4() is false, the shared constant de.torrino.geom.v.a is cached.
            cachedBounds = box.a_4()
                ? new de.torrino.geom.at(box.a_2(), box.b_2())
                : de.torrino.geom.v.a;
        }
        return cachedBounds;
    }

    /**
     * Does the specified value lie within the clip range?
     *
     * @param value the value to be tested
     * @return true if value lies within
     */
    static boolean isInClipRange(double value) {
        // The 1e-8 margin on both sides lets values just outside 0 to 1 through, such as those
        // from rounding.
        return clipRange.a(value);
    }

    /**
     * Clamps both coordinates into the identity range.
     *
     * @param s the input-spec
     * @return the input itself if nothing changed, otherwise the clamped spec
     */
    static DoublePair clampPoint(DoublePair s) {
        double x = identityRange.a_(s.first);
        double y = identityRange.a_(s.second);
        // The same instance is returned when nothing changes. A NaN coordinate never compares
        // equal, so it always produces a new pair.
        return (x == s.first && y == s.second)
            ? s
            : new DoublePair(x, y);
    }

}
