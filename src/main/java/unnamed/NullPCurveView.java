/*
 * Empty pcurve view with no curve; it is never reversed, and evaluation returns null instead of
 * using the default method.
 */
package unnamed;

import de.torrino.geom.ValueRange;

final class NullPCurveView implements PCurveView {
    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public NurbsSurface getCurve() {
        return null;
    }

    @Override
    public Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean invert) {
        return null;
    }
}
