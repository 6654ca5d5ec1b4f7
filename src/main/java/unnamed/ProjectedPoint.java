/*
 * Pairs the evaluated derivatives of one surface point with a target point. The constructor
 * derives the difference vector, the squared distance under a metric, angle measures and one
 * Newton update for each parameter. Instances order by squared distance, and moveTo reuses the
 * same derivatives for a new target without evaluating the surface again.
 */
package unnamed;

/**
 * A target point related to a point on a surface, with Newton step estimates
 * for the surface parameters that bring the surface point closer to the target.
 */
public class ProjectedPoint implements Comparable {
    final PointDerivatives<?, ?, ?> source;
    final Point3 target;
    /**
     * Difference vector between the surface point and the target.
     */
    final Vector3 normal;
    /**
     * distance squared
     */
    final double distanceSquared;
    /**
     * Normalized absolute dot products of the partial derivatives with the difference vector.
     */
    final double curvatureU, curvatureV;
    /**
     * Squared lengths of the first partials, each being the dot of a derivative with itself, not
     * the lengths.
     */
    final double normU, normV;
    /**
     * Parameters after one Newton step each, computed independently for u and v.
     */
    final double adjustedU, adjustedV;
    final DistanceMetric distanceMetric;

    <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> ProjectedPoint(final SurfaceDescriptor<P, MP, D> sd, final DistanceMetric metric, final Point3 point, final double u0, final double v0) {
        this(new PointDerivatives<>(sd, u0, v0), metric, point);
    }

    <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> ProjectedPoint(final PointDerivatives<P, MP, D> source, final DistanceMetric metric, final Point3 target) {
        this.source = source;
        final Dimension<?, ?, ?, Point3, Vector3> dimension = source.surfaceRef;
        this.target = target;
        this.normal = dimension.vectorTo(source.point, target);
        this.distanceMetric = metric;
        this.distanceSquared = metric.distSquared(target, source.point);
        this.normU = dimension.dotProduct(source.derivU, source.derivU);
        this.normV = dimension.dotProduct(source.derivV, source.derivV);
        // Computes |du·n| / sqrt(|du|²·d²). When the metric's distance matches the length of n,
        // this is the absolute cosine of the angle between du and n, in [0,1]. A target on the
        // surface point or a zero derivative gives 0/0 = NaN.
        this.curvatureU = Math.abs(dimension.dotProduct(source.derivU, normal)) / Math.sqrt(this.normU * distanceSquared);
        this.curvatureV = Math.abs(dimension.dotProduct(source.derivV, normal)) / Math.sqrt(this.normV * distanceSquared);
        // One-dimensional Newton step per parameter: the first derivative's dot with the
        // difference vector, divided by the second derivative's dot plus the squared length. With
        // u = 2, du = (1,0,0), duu = 0 and n = (0.5,0,0), this gives 2 − 0.5/1 = 1.5. A zero
        // denominator yields infinity or NaN.
        this.adjustedU = source.u - dimension.dotProduct(source.derivU, normal) / (dimension.dotProduct(source.derivUU, normal) + this.normU);
        this.adjustedV = source.v - dimension.dotProduct(source.derivV, normal) / (dimension.dotProduct(source.derivVV, normal) + this.normV);
    }

    public double getU() {
        return source.u;
    }

    public double getV() {
        return source.v;
    }

    public double getCoordinate(final Axis axis) {
        switch (axis) {
            case X:
                return source.u;
            case Y:
                return source.v;
            default:
                throw new IllegalArgumentException("Only X and Y are allowed for coord!");
        }
    }

    public Point2 getPoint() {
        return new Point2Impl(source.u, source.v);
    }

    public Point3 getSurfacePoint() {
        return source.point;
    }

    /**
     * Double.compare orders NaN after every number, so NaN distances sort last.
     */
    public int compareDistance(final ProjectedPoint o) {
        return Double.compare(this.distanceSquared, o.distanceSquared);
    }

    public ProjectedPoint moveTo(final Point3 toPoint) {
        // An equal target returns this unchanged; otherwise only the target-dependent values are
        // recomputed from the same source.
        if (TransformFactory.pointEquals(toPoint, this.target))
            return this;
        return new ProjectedPoint(source, distanceMetric, toPoint);
    }

    @Override
    public int compareTo(final Object o) {
        return compareDistance((ProjectedPoint) o);
    }
}
