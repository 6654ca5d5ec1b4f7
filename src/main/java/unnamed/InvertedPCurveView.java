/*
 * Wraps another pcurve view and reports the opposite reversal and evaluation direction while
 * sharing its curve. Flipping the wrapper again returns the wrapped view rather than nesting a
 * second wrapper.
 */
package unnamed;

import de.torrino.geom.ValueRange;

class InvertedPCurveView implements PCurveView {
    final PCurveView inner;

    InvertedPCurveView(final PCurveView reference) {
        this.inner = reference;
    }

    @Override
    public boolean isReversed() {
        return !inner.isReversed();
    }

    @Override
    public NurbsSurface getCurve() {
        return inner.getCurve();
    }

    @Override
    public Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean invert) {
        // The negated flag goes to inner, which still applies its own reversal.
        return inner.evaluate(extent, !invert);
    }

    @Override
    public PCurveView withFlip(final boolean flipped) {
        return flipped ? inner : this;
    }
}
