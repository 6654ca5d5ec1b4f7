package unnamed;

/**
 * Base class caching the bounds returned by {@link #getBoundingBox2D()}, with static helpers
 * for range tests and clamping.
 */
abstract class AbstractCachedCurve implements Segment {

    /**
     * The range into which points are clamped by {@link #clampPoint(DoublePair)}.
     */
    protected static final de.torrino.geom.ValueRange identityRange = de.torrino.geom.ValueRange.UNIT;

    /**
     * The range from -1e-8 to 1.00000001 used by {@link #isInClipRange(double)}.
     */
    protected static final de.torrino.geom.ValueRange clipRange = de.torrino.geom.ValueRange.of(-1e-08, 1.00000001);

    /**
     * The lazily calculated bounds.
     */
    private de.torrino.geom.Bounds2D cachedBounds;

    /**
     * Synchronized so concurrent callers compute the bounds only once. The cached value is never
     * reset afterwards.
     */
    @Override
    public synchronized de.torrino.geom.Bounds2D getBoundingBox2D() {
        if (cachedBounds == null) {
            de.torrino.geom.BoundingBox2D box = new de.torrino.geom.BoundingBox2D();
            addTo(box);
            // When box.isValid() is false, the shared constant de.torrino.geom.Bounds2D.EMPTY is cached.
            cachedBounds = box.isValid()
                ? new de.torrino.geom.ImmutableBounds2D(box.getMin(), box.getMax())
                : de.torrino.geom.Bounds2D.EMPTY;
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
        return clipRange.contains(value);
    }

    /**
     * Clamps both coordinates into the identity range.
     *
     * @param s the input-spec
     * @return the input itself if nothing changed, otherwise the clamped spec
     */
    static DoublePair clampPoint(DoublePair s) {
        double x = identityRange.clamp(s.first);
        double y = identityRange.clamp(s.second);
        // The same instance is returned when nothing changes. A NaN coordinate never compares
        // equal, so it always produces a new pair.
        return (x == s.first && y == s.second)
            ? s
            : new DoublePair(x, y);
    }

}
