package unnamed;

import de.torrino.geom.ValueRange;

public interface PCurveView {
    /**
     * Shared empty view, used where no pcurve exists.
     */
    PCurveView EMPTY = new NullPCurveView();

    boolean isReversed();
    NurbsSurface getCurve();

    default Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean invert) {
        final NurbsSurface source = getCurve();
        // On a reversed view both extent and direction flip: with invert true, true ^ true gives
        // false, so the curve is evaluated forwards over the reversed extent.
        final ValueRange adjusted = isReversed() ? extent.reversed() : extent;
        return source != null ? source.getCurve(adjusted, invert ^ isReversed()) : null;
    }

    default PCurveView withFlip(final boolean flipped) {
        // Wraps instead of copying, so the result still reflects this view's curve.
        return flipped ? new InvertedPCurveView(this) : this;
    }

    static PCurveView of(final Surface parametrization, final NurbsSurface pcurve, final boolean reversed) {
        return new SimplePCurveView(reversed, parametrization, pcurve);
    }
}
