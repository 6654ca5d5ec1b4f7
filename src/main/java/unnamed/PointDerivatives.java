/*
 * Evaluates a surface at (u0, v0) with derivatives up to order 2 and passes the patch through
 * SurfaceDescriptor.transformPatch with the surface's dimension. It keeps the point and the first
 * and second pure partials in u and v; the mixed uv derivative is not kept.
 */
package unnamed;

public class PointDerivatives<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> {
    final Dimension<P, MP, D, Point3, Vector3> surfaceRef;
    final double u, v;
    final Point3 point;
    final Vector3 derivU, derivV, derivUU, derivVV;
    final boolean closed;

    PointDerivatives(final SurfaceDescriptor<P, MP, D> surface, final double u0, final double v0) {
        surfaceRef = surface.getDimensions();
        closed = surface.isClosed();
        final DerivativePatch patch = SurfaceDescriptor.transformPatch(surface.derivatives(u0, v0, 2), surfaceRef);
        this.u = u0;
        this.v = v0;
        this.point = (Point3) patch.getSurface();
        this.derivU = (Vector3) patch.derivativeChecked(1, 0);
        this.derivV = (Vector3) patch.derivativeChecked(0, 1);
        this.derivUU = (Vector3) patch.derivativeChecked(2, 0);
        this.derivVV = (Vector3) patch.derivativeChecked(0, 2);
    }
}
