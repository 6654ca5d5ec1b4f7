/*
 * Immutable pcurve view holding a reversal flag, the surface it parametrizes and the NURBS pcurve;
 * evaluation and flipping come from the interface's default methods.
 */
package unnamed;

final class SimplePCurveView implements PCurveView {
    final boolean reversed;
    final Surface parametrization;
    final NurbsSurface pcurve;

    SimplePCurveView(final boolean reversed, final Surface parametrization, final NurbsSurface pcurve) {
        this.reversed = reversed;
        this.parametrization = parametrization;
        this.pcurve = pcurve;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public NurbsSurface getCurve() {
        return pcurve;
    }
}
