/*
 * Holds one projection of an origin point onto a curve: the parameter, the curve point there, a
 * vector between the two, a distance, the bound sets at that parameter and a parameter map. Every
 * public or package constructor ends by computing candidates through BoundEstimate.solve. The
 * private constructor copies existing candidates so shiftParameter can move the parameter without
 * recomputing them. Instances are ordered by distance. The two transform methods rebuild a
 * projection in 3D or 2D space from the mapped points and bounds.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * Projection of a point onto a curve, with some additional information.
 * This is immutable data.
 *
 * @param <PE> type of the control point of the target space
 * @param <DE> type of the control vector of the target space
 */
@SuppressWarnings("unchecked")
public class ProjectionInfo<PE extends ControlPoint,DE extends ControlPoint> implements Comparable {
  protected final PE origin;
  protected final double parameter;
  protected final PE target;
  /**
   * Although named tangent, this holds the dimension's vectorTo(target, origin) whenever it is
   * derived here rather than passed in.
   */
  protected final DE tangent;
  /**
   * Besides ordering projections, this value is the weight passed to BoundEstimate.solve.
   */
  protected final double distance;
  protected final EndpointSet<DE> leftBound;
  protected final EndpointSet<DE> rightBound;
  protected final DoubleUnaryOperator transform;
  /**
   * These are computed once at construction and read by peakValue and by ProjectionSearch.
   */
  protected final PersistentList<BoundEstimate> candidates;

  private ProjectionInfo(
      PE origin,
      double parameter,
      PE target,
      DE tangent,
      double distance,
      EndpointSet<DE> leftBound,
      EndpointSet<DE> rightBound,
      DoubleUnaryOperator transform,
      PersistentList<BoundEstimate> candidates)
  {
    this.origin = origin;
    this.parameter = parameter;
    this.target = target;
    this.tangent = tangent;
    this.distance = distance;
    this.leftBound = leftBound;
    this.rightBound = rightBound;
    this.transform = transform;
    this.candidates = candidates;
  }

  public ProjectionInfo(
      Dimension<?,?,?,PE,DE> dimension,
      PE origin,
      double parameter,
      PE target,
      DE tangent,
      double distance,
      EndpointSet<DE> leftBound,
      EndpointSet<DE> rightBound,
      DoubleUnaryOperator transform)
  {
    this.origin = origin;
    this.parameter = parameter;
    this.target = target;
    this.tangent = tangent;
    this.distance = distance;
    this.leftBound = leftBound;
    this.rightBound = rightBound;
    this.transform = transform;
    // The current parameter serves as solve's target and distance serves as its weight.
    candidates = BoundEstimate.solve(dimension, parameter, tangent, distance, leftBound, rightBound, transform);
  }

  public ProjectionInfo(
      Dimension<?,?,?,PE,DE> dimension,
      PE origin,
      double parameter,
      PE target,
      EndpointSet<DE> leftBound,
      EndpointSet<DE> rightBound,
      DoubleUnaryOperator transform)
  {
    this(dimension, origin, parameter, target, dimension.vectorTo(target, origin),
        leftBound, rightBound,
        transform);
  }

  public ProjectionInfo(
      Dimension<?,?,?,PE,DE> dimension,
      PE origin,
      double parameter,
      PE target,
      DE tangent,
      EndpointSet<DE> leftBound,
      EndpointSet<DE> rightBound,
      DoubleUnaryOperator transform)
  {
    // The distance is the squared length of tangent, tangent·tangent.
    this(dimension, origin, parameter, target, tangent, dimension.dotProduct(tangent, tangent),
        leftBound, rightBound,
        transform);
  }

  public ProjectionInfo(ParametricCurve<?,?,?,PE,DE> curve, PE origin, double parameter) {
    this(curve, origin, parameter, curve.getParameterMap());
  }

  ProjectionInfo(ParametricCurve<?,?,?,PE,DE> curve, PE origin, double parameter, DoubleUnaryOperator transform) {
    Dimension dimension = curve.getEvaluator();
    this.origin = origin;
    this.parameter = parameter;
    // The frame's first element is the curve point, and its second and third are the left and
    // right bound sets. The unchecked casts rely on the curve's evaluator producing PE and DE.
    Tuple3 frame = curve.frameAtDerivative(parameter);
    this.target = (PE)frame.getFirst();
    this.tangent = (DE)dimension.vectorTo(target, origin);
    this.distance = dimension.dotProduct(tangent, tangent);
    this.leftBound = (EndpointSet<DE>)frame.getSecond();
    this.rightBound = (EndpointSet<DE>)frame.getThird();
    this.transform = transform;
    candidates = BoundEstimate.solve(dimension, parameter, tangent, distance, leftBound, rightBound, transform);
  }

  public double getParameter() {
    return parameter;
  }

  public PE getTarget() {
    return target;
  }

  public PE getOrigin() {
    return origin;
  }

  public DE getTangent() {
    return tangent;
  }

  public double getDistance() {
    return distance;
  }

  public EndpointSet<DE> getLeftBound() {
    return leftBound;
  }

  double peakValue() {
    // This is the largest candidate distance, or 0 when there are no candidates, so an empty list
    // never exceeds a non-negative minPeak.
    return DoubleSequence.ofIndexed(candidates, BoundEstimate::getDistance).reduce(0, Math::max);
  }

  public int compareDistance(ProjectionInfo<PE,DE> other) {
    return Double.compare(distance, other.distance);
  }

  public ProjectionInfo<Point3,Vector3> transform(Dimension<?,?,?,PE,DE> dimension, Transform transformation) {
    // Only origin, target and the bounds are mapped; tangent, distance and candidates are
    // recomputed by the constructor.
    return new ProjectionInfo<>(Dimension.NONRATIONAL_3D,
        dimension.transformToPoint2D(transformation, origin), parameter,
        dimension.transformToPoint2D(transformation, target),
        leftBound.derivativeWith(dimension, transformation), rightBound.derivativeWith(dimension, transformation),
        transform);
  }

  public ProjectionInfo<Point2,Vector2> transformAffine(Dimension<?,?,?,PE,DE> dimension, AffineMap affineMap) {
    Transform transformation = affineMap.toTransform();
    // The AffineMap is converted to a Transform for the points, while the bounds use valueWith on
    // the map itself, giving a 2D projection.
    return new ProjectionInfo<>(Dimension.NONRATIONAL_2D,
        dimension.transformToPoint2D(transformation, origin).toPoint2(), parameter,
        dimension.transformToPoint2D(transformation, target).toPoint2(),
        leftBound.valueWith(dimension, affineMap), rightBound.valueWith(dimension, affineMap),
        transform);
  }

  public ProjectionInfo<PE,DE> shiftParameter(double delta) {
    // The candidates keep their old parameters; only the stored parameter moves by delta.
    return new ProjectionInfo<>(origin, parameter + delta, target, tangent, distance, leftBound, rightBound,
        transform, candidates);
  }

  @Override
  public String toString() {
    return String.format("ProjectionInfo(%s,%s,%s,%s,%s, ...)",
        origin, parameter, target, tangent, distance);
  }

  @Override
  public int compareTo(Object o) {
    // The raw Object is cast, so comparing with anything other than a ProjectionInfo throws
    // ClassCastException.
    return compareDistance((ProjectionInfo<PE,DE>)o);
  }
}
