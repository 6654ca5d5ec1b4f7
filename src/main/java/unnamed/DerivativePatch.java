/*
 * Holds a surface value together with a grid of its partial derivatives, so derivative(u, v)
 * serves index (0,0) from the surface and every other index from the grid. The converting
 * constructor maps another patch's surface and each non-null grid entry through the given copiers
 * into a freshly built grid of the same shape. The getters forward to the grid: getU0 and getV0
 * return its u and v steps, and getUDegree and getVDegree return its counts.
 */
package unnamed;

public class DerivativePatch<P extends ControlPoint, D extends ControlPoint> {
    final P surface;
    final DerivativeGrid<D> derivatives;

    DerivativePatch(final double u0, final double v0, final P surface, final D zero, final int us, final int vs) {
        this.surface = surface;
        this.derivatives = new DerivativeGrid<>(u0, v0, us, vs, zero);
    }

    <IP extends ControlPoint, ID extends ControlPoint> DerivativePatch(final DerivativePatch<IP, ID> in, final D zero, final Copier<? extends P, ? super IP> surfCopier, final Copier<? extends D, ? super ID> derivCopier) {
        this.surface = surfCopier.apply(in.getSurface());
        this.derivatives = new DerivativeGrid<>(in.getU0(), in.getV0(), in.getUDegree(), in.getVDegree(), zero);
        final ObjectArray2D<D> out = derivatives.getPoints();
        // Null entries are skipped, so those slots keep whatever the new grid starts with.
        in.derivatives.getPoints().forEachIndexed((point, index) -> {
            if (point != null)
                out.setAt((D) derivCopier.apply(point), index);
        });
    }

    public double getU0() {
        return derivatives.getUStep();
    }

    public double getV0() {
        return derivatives.getVStep();
    }

    public P getSurface() {
        return surface;
    }

    public int getUDegree() {
        return derivatives.getUCount();
    }

    public int getVDegree() {
        return derivatives.getVCount();
    }

    public ControlPoint derivative(final int u, final int v) {
        if (u == 0 && v == 0)
            return surface;
        return derivatives.get(u, v);
    }

    /**
     * Throws an exception if both indexes are 0
     */
    public D derivativeChecked(final int u, final int v) {
        if (u == 0 && v == 0)
            throw new IllegalArgumentException("Derivatives must not be both 0!");
        return derivatives.get(u, v);
    }
}
