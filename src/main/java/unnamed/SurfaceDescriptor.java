package unnamed;

import de.torrino.geom.ValueRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A surface given as a function of the two parameters u and v: a tensor-product B-spline over the
 * control point grid {@link #getSurface()} with the knots {@link #getUBoundary()} and
 * {@link #getVBoundary()}.
 */
public interface SurfaceDescriptor<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> {

    ControlPointGrid<P, MP, D> getSurface();

    Boundary getUBoundary();

    Boundary getVBoundary();

    ValueRange getUDomain();

    ValueRange getVDomain();

    P pointAt(double u, double v);

    /**
     * The point and the partial derivatives up to the given order at (u, v).
     */
    DerivativePatch<P, D> derivatives(double u, double v, int order);

    /**
     * Tells whether the normals of the surface point to the other side.
     */
    boolean isReversed();

    List<Singularity> getTrimCurves();

    SurfaceDescriptor<P, MP, D> transform(Transform transform);

    CurveView<P, MP, D> getView();

    default Dimension<P, MP, D, Point3, Vector3> getDimensions() {
        return getSurface().getDerivatives();
    }

    /**
     * The point for the parameters (u, v) held by the given point.
     */
    default P evaluate(Coordinates2D uv) {
        return pointAt(uv.getX(), uv.getY());
    }

    /**
     * The point for the parameters (u, v) in Euclidean coordinates.
     */
    default Point3 evaluate(double u, double v) {
        return getDimensions().toPoint3D(pointAt(u, v));
    }

    /**
     * The surface of revolution that a profile curve sweeps when it turns around the axis
     * through base, from startAngle by openingAngle: u runs along the profile, v around the axis.
     */
    static TrimmedSurface<HomogeneousPoint, Interval, HomogeneousPoint> create(PolyCurve<?, ?, ?, Point3, Vector3> profile,
            Point3 base, Vector3 axis, de.torrino.geom.Angle startAngle, de.torrino.geom.Angle openingAngle) {
        return TrimmedSurface.sweepSurface(new SurfaceCurve<>(profile.getKnots(), profile.getControlPoints().toPoints()),
                base, axis, startAngle, openingAngle);
    }

    default int getUDegree() {
        return getUBoundary().getDegree();
    }

    default int getVDegree() {
        return getVBoundary().getDegree();
    }

    /**
     * Tells whether the surface is closed in u or in v.
     */
    default boolean isClosed() {
        return getUBoundary().isPeriodic() || getVBoundary().isPeriodic();
    }

    /**
     * The surface curve that follows the given curve of the parameter plane.
     */
    default ParametricCurve<P, MP, D, Point3, Vector3> create(ParametricCurve<?, ?, ?, Point2, Vector2> curve) {
        return new SurfaceAdapter<>(this, curve);
    }

    /**
     * Iso-parameter lines: uRes + 1 lines of constant u and vRes + 1 lines of constant v, each
     * sampled at 8 points per line of the other direction, plus the end.
     */
    default SplineCollection tessellate(int uRes, int vRes, Context context) {
        final Dimension<P, MP, D, Point3, Vector3> dim = getDimensions();
        final ValueRange u = getUDomain();
        final ValueRange v = getVDomain();
        final int uLines = Math.max(1, uRes);
        final int vLines = Math.max(1, vRes);
        final int uSamples = 8 * uLines;
        final int vSamples = 8 * vLines;
        final List<List<Point3>> lines = new ArrayList<>(uLines + vLines + 2);
        for (int i = 0; i <= uLines; i++) {
            final double uValue = u.sample((double) i / uLines);
            final List<Point3> line = new ArrayList<>(vSamples + 1);
            for (int j = 0; j <= vSamples; j++) {
                line.add(dim.toPoint3D(pointAt(uValue, v.sample((double) j / vSamples))));
            }
            lines.add(line);
        }
        for (int j = 0; j <= vLines; j++) {
            final double vValue = v.sample((double) j / vLines);
            final List<Point3> line = new ArrayList<>(uSamples + 1);
            for (int i = 0; i <= uSamples; i++) {
                line.add(dim.toPoint3D(pointAt(u.sample((double) i / uSamples), vValue)));
            }
            lines.add(line);
        }
        return new SplineCollection(lines);
    }

    /**
     * The patch in Euclidean coordinates. For a rational surface S = A / w the derivatives follow
     * from A = w S by Leibniz' rule:
     * S(k,l) = (A(k,l) - sum over (i,j) &ne; (0,0) of C(k,i) C(l,j) w(i,j) S(k-i,l-j)) / w.
     */
    static <P extends ControlPoint, D extends ControlPoint> DerivativePatch<Point3, Vector3> transformPatch(
            DerivativePatch<P, D> patch, Dimension<P, ?, D, Point3, Vector3> dimension) {
        final int uCount = patch.getUDegree();
        final int vCount = patch.getVDegree();
        if (!dimension.isRational()) {
            final DerivativePatch<Point3, Vector3> result = new DerivativePatch<>(patch.getU0(), patch.getV0(),
                    dimension.asPoint(patch.getSurface()), Vector3.ZERO, uCount, vCount);
            for (int k = 0; k < uCount; k++) {
                for (int l = 0; l < vCount; l++) {
                    if (k != 0 || l != 0) {
                        result.derivatives.set(k, l, dimension.asVector(patch.derivativeChecked(k, l)));
                    }
                }
            }
            return result;
        }
        final Axis[] axes = {Axis.X, Axis.Y, Axis.Z};
        final double[][][] s = new double[uCount][vCount][3];
        final double w = patch.getSurface().get(Axis.W);
        for (int k = 0; k < uCount; k++) {
            for (int l = 0; l < vCount; l++) {
                final ControlPoint a = patch.derivative(k, l);
                for (int c = 0; c < 3; c++) {
                    double value = a.get(axes[c]);
                    for (int i = 0; i <= k; i++) {
                        for (int j = 0; j <= l; j++) {
                            if (i == 0 && j == 0) {
                                continue;
                            }
                            value -= Boundary.BINOMIALS[k][i] * Boundary.BINOMIALS[l][j]
                                    * patch.derivative(i, j).get(Axis.W) * s[k - i][l - j][c];
                        }
                    }
                    s[k][l][c] = value / w;
                }
            }
        }
        final DerivativePatch<Point3, Vector3> result = new DerivativePatch<>(patch.getU0(), patch.getV0(),
                Point3.of(s[0][0][0], s[0][0][1], s[0][0][2]), Vector3.ZERO, uCount, vCount);
        for (int k = 0; k < uCount; k++) {
            for (int l = 0; l < vCount; l++) {
                if (k != 0 || l != 0) {
                    result.derivatives.set(k, l, new Point3DAlt(s[k][l][0], s[k][l][1], s[k][l][2]));
                }
            }
        }
        return result;
    }
}
