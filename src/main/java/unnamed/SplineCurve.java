package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Segment;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.PrimitiveIterator;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * An extension to the basic {@link PersistentList} interface for all spline curves.
 *
 * @param <P>  the type of control points
 * @param <MP> the (mutable) accumulator for position points
 * @param <D>  the control point type to express derivatives
 * @param <PE> the point type of an evaluation result (position)
 * @param <DE> the point type of an evaluation result (derivative)
 */
public interface SplineCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
  extends PersistentList<P>
{
  /**
   * Forward-difference correctness check flag.
   * If set, the results of the forward difference algorithms are checked and errors are thrown.
   */
  boolean checkForwardDiff = SystemSettings.getBoolean("fwd.diff.check", false);

  //==========================================================
  // - Implementation-specific functionality

  /**
   * Returns the dimension instance which handles the control points of this curve.
   *
   * @return a dimension instance for this control polygon type
   */
  Dimension<P, MP, D, PE, DE> getEvaluator();

  /**
   * Constructs a new, empty curve of the same type.
   *
   * @return a new empty curve instance of this dimension
   */
  SplineCurve<P, MP, D, PE, DE> frozen();

  //==========================================================
  // - Implemented functionality

  /**
   * Converts the control points of this curve into a point list.
   *
   * @return a list with the converted points
   */
  default PointCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toPoints()
  {
    final Dimension df = getEvaluator();
    // Each control point is converted by toWeight through the raw Dimension; the ArrayList is
    // presized to size().
    return new PointCurve<>(Dimension.RATIONAL_3D, EmptyIterators.mapInto(new ArrayList<>(size()), this, (Function<ControlPoint, HomogeneousPoint>) df::toWeight));
  }

  /**
   * Returns a curve built from a sub-list of the control points of this curve.
   *
   * @param fromIndex the sub-list's first index (inclusive).
   * @param toIndex   the sub-list's last index (exclusive).
   * @return a curve with the control points of the sub-list.
   */
  default SplineCurve<P, MP, D, PE, DE> subCurve(int fromIndex, int toIndex)
  {
    final Dimension df = getEvaluator();
    // PersistentList.super.subList bypasses the subList override below, which calls back into
    // subCurve.
    return new PointCurve<>(df, PersistentList.super.subList(fromIndex, toIndex));
  }

  /**
   * Wraps this curve.
   *
   * @return a wrapper around this curve.
   */
  default SplineCurve<P, MP, D, PE, DE> asReadOnly()
  {
    return new ReversedPolygon(this);
  }

  /**
   * Retrieves the block of control points for the given index.
   *
   * @param index the index of the block
   * @return a block
   */
  default CurveBlock<P, MP, D, PE, DE> getBlock(final int index)
  {
    return new CurveBlock<>(getEvaluator(), get(index));
  }

  /**
   * Adds all control points of this spline curve to a {@link PointSink} after transforming them.
   *
   * @param out the sink for the transformed control points.
   * @param t   the affine transformation which is used to transform the points.
   */
  default void accumulateTransformed(final PointSink out, final AffineMap t)
  {
    final Dimension df = getEvaluator();
    for (final ControlPoint ef : this)
    {
      df.emit(out, df.transform(t, ef));
    }
  }

  /**
   * Adds all control points to a point sink.
   *
   * @param out the sink for all provided points.
   */
  default void accumulateInto(final Point3DSink out)
  {
    final Dimension df = getEvaluator();
    for (final ControlPoint ef : this)
    {
      df.emit(out, ef);
    }
  }

  /**
   * Adds all control points to a point sink after projecting them.
   *
   * @param out        the sink receiving the projected points.
   * @param projection the transformation which is used to project the points.
   */
  default void accumulateProjected(final Point3DSink out, final Transform projection)
  {
    final Dimension df = getEvaluator();
    for (final ControlPoint ef : this)
    {
      df.emit(out, df.transform(projection, ef));
    }
  }

  /**
   * Provides a bounding box for all control points of this curve.
   *
   * @return the bounding box of the control points.
   */
  default Segment getControlBounds()
  {
    // Bounding box of the control points only; a relative sampling epsilon is measured against it.
    final BoundingBox3D box = new BoundingBox3D();
    accumulateInto(box);
    return box;
  }

  /**
   * Computes a single parametrized point on this curve.
   *
   * @param u the parameter to evaluate on this curve.
   * @param b the knot vector of this curve.
   * @return the evaluated point for position {@code u}.
   */
  default P evaluate(final double u, final Boundary b)
  {
    b.validate(this);
    final Dimension df = getEvaluator();
    // Normalized first; the span and the basis values are both taken at the normalized value.
    final double u2 = b.normalize(u);
    final int mu = b.findSpan(u2);
    final int deg = b.getDegree();
    final double[] alpha = b.basisFunctions(mu, u2);

    final PersistentList t = df.getTypeList();
    final Accumulator fs = df.newMutablePoint();
    for (int i = alpha.length - 1; i >= 0; i--)
    {
      // alpha[i] weights control point mu - deg + i. Example: degree 3, mu = 5 uses points 2 to 5.
      Accumulator.addWeighted(t, fs, alpha[i], get(mu - deg + i));
    }

    return (P) df.toPoint(fs);
  }

  /**
   * Samples this curve with the {@link SubdivisionMethod#Hybrid} algorithm,
   * making sure that the given parameters are contained in the result.
   *
   * @param boundary   the knot vector of the curve
   * @param u1         the parameter to begin the evaluation with
   * @param u2         the parameter to end the evaluation with
   * @param parameters the parameters where to evaluate the curve
   * @param context    the sampling settings, can be {@code null}
   * @return a list with the resulting position points
   */
  default List<P> sampleHybrid(final Boundary boundary,
                               final double u1, final double u2,
                               final DoubleSequence parameters,
                               final Context context)
  {
    // Delegates with SubdivisionMethod.Hybrid; a null context evaluates only the given parameters.
    return sampleWithStep(SubdivisionMethod.Hybrid, boundary, u1, u2, parameters, context);
  }

  /**
   * Samples this curve using the given subdivision algorithm.
   *
   * @param algorithm  the subdivision algorithm.
   * @param knotVector the knot vector of this curve.
   * @param startU     the parameter to begin the evaluation with
   * @param endU       the parameter to end the evaluation with
   * @param context    the sampling settings.
   * @return a list with the resulting position points
   */
  default List<P> sample(final SubdivisionMethod algorithm,
                         final Boundary knotVector,
                         final double startU, final double endU,
                         final Context context)
  {
    switch (algorithm)
    {
      case Direct:
        return mapSubdivision(knotVector, startU, endU, context, point -> point,
                              this::directSubdivide);
      case ForwardDifferences:
        return mapSubdivision(knotVector, startU, endU, context, point -> point,
                              this::forwardDifferenceSubdivide);
      case Adaptively:
        return mapSubdivision(knotVector, startU, endU, context, point -> point,
                              this::adaptiveSubdivide);
      case Hybrid:
        return mapSubdivision(knotVector, startU, endU, context, point -> point,
                              this::hybridSubdivide);
      default:
        throw new IllegalArgumentException("Unsupported algorithm: " + algorithm);
    }
  }

  /**
   * Samples this curve using the given subdivision algorithm and returns the parametrized points.
   *
   * @param algorithm  the subdivision algorithm.
   * @param knotVector the knot vector of this curve.
   * @param u1         the parameter to begin the evaluation with
   * @param u2         the parameter to end the evaluation with
   * @param context    the sampling settings.
   * @return the resulting parametrized points
   */
  default Iterable<ParametrizedPoint<P>> sampleLazily(final SubdivisionMethod algorithm,
                                                      final Boundary knotVector,
                                                      final double u1, final double u2,
                                                      final Context context)
  {
    switch (algorithm)
    {
      case Direct:
        return subdivide(knotVector, u1, u2, context, this::directSubdivide);
      case ForwardDifferences:
        return subdivide(knotVector, u1, u2, context, this::forwardDifferenceSubdivide);
      case Adaptively:
        return subdivide(knotVector, u1, u2, context, this::adaptiveSubdivide);
      case Hybrid:
        return subdivide(knotVector, u1, u2, context, this::hybridSubdivide);
      default:
        throw new IllegalArgumentException("Unsupported algorithm: " + algorithm);
    }
  }

  /**
   * Samples this curve using the given subdivision algorithm,
   * making sure that the given parameters are contained in the result.
   * Without a context only the given parameters are evaluated.
   *
   * @param algorithm  the subdivision algorithm.
   * @param knotVector the knot vector of this curve.
   * @param startU     the first parameter to consider to sample this curve.
   * @param endU       the last parameter to consider to sample this curve.
   * @param step       the parameters which have to be contained in the result.
   * @param context    the sampling settings, can be {@code null}.
   * @return the resulting points.
   */
  default List<P> sampleWithStep(final SubdivisionMethod algorithm,
                                 final Boundary knotVector,
                                 final double startU, final double endU,
                                 final DoubleSequence step,
                                 final Context context)
  {
    // Without a context nothing is subdivided: only the given parameters are evaluated, and
    // startU, endU and algorithm are ignored.
    if (context == null)
    {
      return mapParameters(knotVector, step, point -> point);
    }

    switch (algorithm)
    {
      case Direct:
        return mapSubdivisionWithParams(knotVector, startU, endU, step, context, point -> point,
                                        this::directSubdivide);
      case ForwardDifferences:
        return mapSubdivisionWithParams(knotVector, startU, endU, step, context, point -> point,
                                        this::forwardDifferenceSubdivide);
      case Adaptively:
        return mapSubdivisionWithParams(knotVector, startU, endU, step, context, point -> point,
                                        this::adaptiveSubdivide);
      case Hybrid:
        return mapSubdivisionWithParams(knotVector, startU, endU, step, context, point -> point,
                                        this::hybridSubdivide);
      default:
        throw new IllegalArgumentException("Unsupported algorithm: " + algorithm);
    }
  }

  /**
   * Maps all parameters to points on this curve.
   *
   * @param knotVector the knot vector of this curve.
   * @param parameters the parameters to evaluate.
   * @param toFinal    the conversion function to apply to the computed points.
   * @param <R>        the final type of the points
   * @return the mapped parameters.
   */
  default <R> List<R> mapParameters(final Boundary knotVector,
                                    final DoubleSequence parameters,
                                    final Copier<? extends R, ? super P> toFinal)
  {
    // One point per parameter, in the sequence's order; repeated parameters give repeated points.
    final List<R> result = new ArrayList<>(parameters.size());

    final PrimitiveIterator.OfDouble it = parameters.doubleIterator();
    while (it.hasNext())
    {
      result.add(toFinal.apply(evaluate(it.nextDouble(), knotVector)));
    }

    return result;
  }

  /**
   * Maps all parameters to points on this curve.
   *
   * @param knotVector the knot vector of this curve.
   * @param parameters the parameters to evaluate.
   * @return the list of points on the curve for the given parameters.
   */
  default List<Point2> evaluateParameters(final Boundary knotVector, final DoubleSequence parameters)
  {
    return mapParameters(knotVector, parameters, getEvaluator()::toPoint2D);
  }

  //==========================================================

  /**
   * Samples this curve with the given subdivision method,
   * making sure that the given parameters are contained in the result.
   *
   * @param knotVector        the knot vector of this curve.
   * @param startU            the first parameter to consider to sample this curve.
   * @param endU              the last parameter to consider to sample this curve.
   * @param step              the parameters which have to be contained in the result.
   * @param context           the sampling settings.
   * @param toFinal           the method to convert to a final point.
   * @param subdivisionMethod the subdivision method.
   * @return the resulting points.
   */
  default <R> List<R> mapSubdivisionWithParams(final Boundary knotVector,
                                               double startU, double endU,
                                               final DoubleSequence step,
                                               final Context context,
                                               final Copier<? extends R, ? super P> toFinal,
                                               final QuintFunction<ChainNode<P>, Boundary, Double, Double, Double, Double> subdivisionMethod)
  {
    knotVector.validate(this);

    if (knotVector.isPeriodic())
    {
      startU = knotVector.normalize(startU);
      endU = knotVector.normalize(endU);

      final int du = knotVector.findSpan(startU);
      final int de = knotVector.findSpan(endU);
      // In a periodic vector, a start and end in the same or adjacent spans that differ by at most
      // 1e-8 times the larger of their span knots stand for the whole period, so the full
      // parameter range is sampled. Example: spans starting at 4 and 5, startU = 4.99999999, endU
      // = 5.0: the difference 1e-8 is within 5e-8.
      if (Math.abs(de - du) <= 1 && Math.abs(endU - startU) <= 1e-8 * Math.max(knotVector.knotAt(du), knotVector.knotAt(de)))
      {
        startU = knotVector.getStartParameter();
        endU = knotVector.getEndParameter();
      }

      // After normalizing, an end before the start means the range crosses the seam of the period.
      // It is sampled as startU to the range end and the range start to endU, joined in that
      // order. Example: range [0, 10], startU = 8, endU = 2 give [8, 10] then [0, 2].
      if (endU < startU)
      {
        final double left = knotVector.getEndParameter();
        final double right = knotVector.getStartParameter();
        final List<R> seg1 = mapSubdivisionWithParams(knotVector, startU, left, step, context, toFinal, subdivisionMethod);
        final List<R> seg2 = mapSubdivisionWithParams(knotVector, right, endU, step, context, toFinal, subdivisionMethod);

        // Now, combine it!
        final List<R> result = new ArrayList<>(seg1.size() + seg2.size());
        result.addAll(seg1);
        result.addAll(seg2);
        return result;
      }
    }

    // Periodic ranges are already unwrapped at this point, so this only rejects reversed
    // non-periodic ranges.
    if (startU > endU)
    {
      throw new IllegalArgumentException("startU has to be smaller than endU!");
    }
    // A degenerate range yields a single evaluated point.
    if (startU == endU)
    {
      return Collections.singletonList(toFinal.apply(evaluate(startU, knotVector)));
    }

    final int degree = knotVector.getDegree();
    // For degree 1 the curve runs straight between control points, control point i - 1 lying at
    // the knot that opens span i; so only the ends are evaluated and the vertices in between are
    // taken as they are.
    if (degree == 1)
    {
      final int pu = knotVector.findSpan(startU);
      final int pe = knotVector.findSpan(endU);

      final List<R> result = new ArrayList<>(pe - pu + 1);
      result.add(toFinal.apply(evaluate(startU, knotVector)));
      for (int i = pu + 1; i <= pe; i++)
      {
        result.add(toFinal.apply(get(i - 1)));
      }
      result.add(toFinal.apply(evaluate(endU, knotVector)));
      return result;
    }

    // Fixed step count: every knot span inside the range is split into getStepCount() equal steps,
    // and the caller's parameters are merged in between the samples.
    if (context.isPointBased())
    {
      final int steps = context.getPointsPerSegment();
      final double[] knots = knotVector.knotsInRange(startU, endU);
      final int count = step.size();
      final PrimitiveIterator.OfDouble it = new InfinityTerminatedSequence(this, count, step).doubleIterator();
      double nextParam;
      // Parameters at or before startU are dropped. The sequence must hold a value beyond startU,
      // otherwise nextDouble() throws NoSuchElementException.
      for (nextParam = it.nextDouble(); nextParam <= startU; nextParam = it.nextDouble())
      {
        // skip all parameters up to the start
      }

      // Room for steps points per span plus the last knot, e.g. 3 knots and 8 steps give 17;
      // merged parameters grow the list beyond that.
      final List<R> result = new ArrayList<>((knots.length - 1) * steps + 1);
      // Forward differences are used only where DifferenceStep accepts the degree, dimension and
      // step count; otherwise every sample is evaluated on its own.
      if (!DifferenceStep.isBelowMaxMultiplicity(degree, getEvaluator().getDimension(), steps))
      {
        // Simply evaluate... Generic version...
        for (int i = 1; i < knots.length; i++)
        {
          final double startK = knots[i - 1];
          final double stepS = (knots[i] - startK) / steps;

          for (int j = 0; j < steps; j++)
          {
            final double param = startK + j * stepS;
            // Emits each required parameter lying before this sample, evaluated directly; one
            // equal to the sample is skipped because the sample itself is added next.
            for (; param >= nextParam; nextParam = it.nextDouble())
            {
              if (param > nextParam)
              {
                result.add(toFinal.apply(evaluate(nextParam, knotVector)));
              }
            }
            result.add(toFinal.apply(evaluate(param, knotVector)));
          }
        }
      } else
      {
        // We have forward differences => create them from start to end!
        for (int i = 1; i < knots.length; i++)
        {
          final double startK = knots[i - 1];
          final double endK = knots[i];

          final double stepS = (endK - startK) / steps;
          final DifferenceStep<P, MP> stepper = DifferenceStep.create(knotVector, this, startK, stepS);
          assert stepper != null;

          // The loop stops 1.5 steps before the span end, a half-step margin that keeps the count
          // independent of rounding in the stepped parameter. It emits steps - 1 points and the
          // line after it adds the last, leaving endK to the next span or the final append.
          // Example: span [0, 1], 4 steps: psm = 0.625, the loop emits 0, 0.25 and 0.5, and 0.75
          // is added after it.
          final double psm = endK - 1.5 * stepS;
          while (stepper.getPosition() < psm)
          {
            final double param = stepper.getPosition();
            for (; param >= nextParam; nextParam = it.nextDouble())
            {
              if (param > nextParam)
              {
                result.add(toFinal.apply(evaluate(nextParam, knotVector)));
              }
            }
            result.add(toFinal.apply(stepper.getPoint()));
            stepper.split();
          }

          // Append point of stepper...
          result.add(toFinal.apply(stepper.getPoint()));
        }
      }

      // Append last point!
      final double lastK = knots[knots.length - 1];
      // Required parameters up to the last knot are merged, then the last knot is evaluated
      // directly.
      for (; lastK >= nextParam; nextParam = it.nextDouble())
      {
        if (lastK > nextParam)
        {
          result.add(toFinal.apply(evaluate(nextParam, knotVector)));
        }
      }
      result.add(toFinal.apply(evaluate(lastK, knotVector)));
      return result;
    } else
    {
      final Epsilon epsilon = context.getAccuracy();
      assert epsilon != null;

      // Squared tolerance; a relative epsilon is taken against getHalfLength() of the
      // control-point bounding box from getSum().
      final double ERROR = PolynomialSolver.square(epsilon.isAbsolute() ? epsilon.getEpsilon() : epsilon.epsilonFor(getControlBounds().getHalfLength()));

      // Double.MIN_VALUE is the smallest positive double, so an epsilon of 0 still gives a
      // positive bound.
      final double errorMin = (ERROR == 0.0d) ? Double.MIN_VALUE : ERROR;   // don't allow zero here!

      // - linear mapping of the knots
      final double[] forwardKnots = knotVector.knots.clone();
      // Knots are mapped linearly so that the first knot of the valid range (index degree) becomes
      // 0 and the last one (index length - degree - 1) becomes size() - degree. Example: degree 3,
      // 7 control points, valid range [0, 2]: offset 0, factor (7 - 3) / 2 = 2, so the range
      // becomes [0, 4].
      final double offset = forwardKnots[degree];
      final double factor = (size() - degree) / (forwardKnots[forwardKnots.length - degree - 1] - offset);

      // Walking from the back, this finds the smallest positive gap between neighbouring mapped
      // knots, with the whole mapped range as the starting bound. Gaps whose upper knot is not
      // above 0 are ignored, and repeated knots give 0 and are skipped. Example: mapped knots
      // 0,0,0,0,1,3,4,4,4,4 give 1.
      double lastKnot = Double.NEGATIVE_INFINITY;
      double minDistance = size() - degree;

      for (int i = forwardKnots.length - 1; i >= 0; i--)
      {
        final double curKnot = forwardKnots[i] = factor * (forwardKnots[i] - offset);

        if (lastKnot > 0.0d)
        {
          final double distance = lastKnot - curKnot;
          if (distance > 0.0d && distance < minDistance)
          {
            minDistance = distance;         // no negative or zero distances allowed!
          }
        }

        lastKnot = curKnot;
      }

      // The caller's parameters get the same factor and offset so they can be compared with node
      // parameters below.
      final DoubleSequence parms = new ScaledSequence(this, step, factor, offset);
      // The step limit comes from the smallest knot gap and reaches the subdivision method as
      // maxForwardDistance.
      final double arcLength = context.getStep().epsilonFor(minDistance);

      // Start and end go through the same mapping, so the subdivision runs on the scaled knot
      // vector and its nodes carry scaled parameters.
      final double initialStartU = factor * (startU - offset);
      final double initialEndU = factor * (endU - offset);

      final Boundary kvectorForward = new Boundary(degree, forwardKnots);
      final ChainNode head = subdivisionMethod.apply(kvectorForward, initialStartU, initialEndU, errorMin, arcLength);

      // Insert the required parameters into the resulting chain
      ChainNode current = head;
      ChainNode previous = null;

      // The chain is only walked forward, so the parameters must be ascending. A parameter equal
      // to a node's parameter adds nothing, one between two nodes is inserted after the earlier
      // one and evaluated on the scaled knot vector, and the first one past the last node ends the
      // walk.
      final PrimitiveIterator.OfDouble it = parms.doubleIterator();
      nextParameter:
      while (it.hasNext())
      {
        final double param = it.nextDouble();
        if (param <= current.getParameter())
        {
          continue;
        }

        do
        {
          if (!(current.getParameter() < param))
          {
            if (current.getParameter() > param)
            {
              assert previous != null;
              previous = previous.insertAfter(param, kvectorForward.evaluate(param, this));
            }
            continue nextParameter;
          }
          previous = current;
          current = current.getNext();
        } while (current != null);
        break;
      }

      return head.mapPoints(toFinal);
    }
  }

  //==========================================================

  /**
   * Samples this curve with the given subdivision method and maps the resulting points.
   *
   * @param knotVector        the knot vector of this curve.
   * @param startU            the first parameter to consider to sample this curve.
   * @param endU              the last parameter to consider to sample this curve.
   * @param context           the sampling settings.
   * @param toFinal           the method to convert to a final point.
   * @param subdivisionMethod the subdivision method.
   * @return a list with the mapped point instances.
   */
  default <R> List<R> mapSubdivision(final Boundary knotVector,
                                     final double startU, final double endU,
                                     final Context context,
                                     final Copier<? extends R, ? super P> toFinal,
                                     final QuintFunction<ChainNode<P>, Boundary, Double, Double, Double, Double> subdivisionMethod)
  {
    final List<R> result = new ArrayList<>();
    subdivide(knotVector, startU, endU, context, subdivisionMethod).forEach(entry -> result.add(toFinal.apply(entry.getPoint())));
    ((ArrayList) result).trimToSize();
    return result;
  }

  /**
   * Samples this curve with the given subdivision method.
   *
   * @param knotVector        the knot vector of this curve.
   * @param aParam            the first parameter of the sampled range.
   * @param bParam            the last parameter of the sampled range.
   * @param context           the sampling settings.
   * @param subdivisionMethod the method to apply to retrieve the result.
   * @return the parametrized points retrieved by the given subdivision method.
   */
  default Iterable<ParametrizedPoint<P>> subdivide(final Boundary knotVector,
                                                   final double aParam, final double bParam,
                                                   final Context context,
                                                   final QuintFunction<ChainNode<P>, Boundary, Double, Double, Double, Double> subdivisionMethod)
  {
    knotVector.validate(this);

    double startU = aParam;
    double endU = bParam;

    // Taken from the raw arguments, before wrapping; the check at the end of the periodic branch
    // widens a nearly empty wrapped range only when the caller asked for bParam > aParam.
    final boolean closedRange = bParam > aParam;

    if (knotVector.isPeriodic())
    {
      // requireNonNull makes a periodic vector without a period fail with a NullPointerException
      // here.
      final ValueRange range1 = new de.torrino.geom.ClosedRange(knotVector.normalize(aParam), knotVector.normalize(bParam));

      startU = range1.getMin();
      endU = range1.getMax();

      final int du = knotVector.findSpan(startU);
      final int de = knotVector.findSpan(endU);
      // Same full-period rule as in mapSubdivisionWithParams.
      if (Math.abs(de - du) <= 1 && Math.abs(endU - startU) <= 1e-8 * Math.max(knotVector.knotAt(du), knotVector.knotAt(de)))
      {
        startU = knotVector.getStartParameter();
        endU = knotVector.getEndParameter();
      }

      // A range crossing the seam is split and concatenated as in mapSubdivisionWithParams.
      if (endU < startU)
      {
        final Iterable seg1 = subdivide(knotVector, startU, knotVector.getEndParameter(),
                                        context, subdivisionMethod);
        final Iterable seg2 = subdivide(knotVector, knotVector.getStartParameter(), endU,
                                        context, subdivisionMethod);

        // Now, combine it!
        return EmptyIterators.concat(seg1, seg2);
      }

      // A wrapped range shorter than 1e-12 of the parameter span, from a request with bParam >
      // aParam, is taken as one full period.
      if (Math.abs(endU - startU) < 1e-12 * knotVector.getParameterSpan() && closedRange)
      {
        startU = knotVector.getStartParameter();
        endU = knotVector.getEndParameter();
      }
    } else if (!knotVector.isInRange(startU))
    {
      throw new IllegalArgumentException(String.format("startU=%s outside range %s!", startU, knotVector.getDomain()));
    } else if (!knotVector.isInRange(endU))
    {
      throw new IllegalArgumentException(String.format("endU=%s outside range %s!", endU, knotVector.getDomain()));
    }

    if (startU > endU)
    {
      throw new IllegalArgumentException("startU has to be smaller than endU!");
    }
    if (startU == endU)
    {
      return ChainNode.chain(new Node(startU, evaluate(startU, knotVector)));
    }

    final int degree = knotVector.getDegree();
    if (degree == 1)
    {
      final double[] forwardKnots = knotVector.knots;    // that's what we want, no changes!
      // For degree 1, control point i - 1 is the curve point at knot i, so the chain takes control
      // points at knots inside the range and evaluates only ends that are not knots. A negative
      // binary search result is -(insertion point) - 1. Example: knots 0,0,1,2,3,3, startU = 0.5,
      // endU = 2.5: pu = 2, maxIdx = 4, giving the evaluated point at 0.5, P1 at 1, P2 at 2 and
      // the evaluated point at 2.5.
      int pu = Arrays.binarySearch(forwardKnots, knotVector.normalize(startU));
      final int pe = Arrays.binarySearch(forwardKnots, knotVector.normalize(endU));

      final ChainNode head;
      if (pu < 0)
      {
        // Need extra boundary point!
        head = new Node<>(startU, evaluate(startU, knotVector));
        pu = -pu - 1;
      } else
      {
        // A start at index 0 is moved to 1 so get(pu - 1) stays in range; pu is then advanced past
        // the knot already used for the head.
        if (pu == 0)
        {
          pu = 1;
        }
        head = new Node<>(startU, get(pu - 1));
        pu++;
      }
      // An end at a knot includes that knot; otherwise the loop stops before the insertion point
      // and the end is evaluated below.
      final int maxIdx = pe < 0 ? -pe - 1 : pe + 1;

      ChainNode lastNode = head;
      for (int i = pu; i < maxIdx; i++)
      {
        lastNode = lastNode.insertAfter(forwardKnots[i], get(i - 1));
      }

      if (pe < 0)
      {
        lastNode.insertAfter(endU, evaluate(endU, knotVector));
      }

      return ChainNode.chain(head);
    }

    if (context.isPointBased())
    {
      final int steps = context.getPointsPerSegment();
      final double[] knots = knotVector.knotsInRange(startU, endU);
      ChainNode start = null;
      ChainNode lastEnd = null;
      if (!DifferenceStep.isBelowMaxMultiplicity(degree, getEvaluator().getDimension(), steps))
      {
        // Simply evaluate... Generic version...
        for (int i = 1; i < knots.length; i++)
        {
          final double startK = knots[i - 1];
          final double stepS = (knots[i] - startK) / steps;

          for (int j = 0; j < steps; j++)
          {
            final double param = startK + j * stepS;
            if (start == null)
            {
              start = new Node<>(param, evaluate(param, knotVector));
              lastEnd = start;
            } else
            {
              lastEnd = lastEnd.insertAfter(param, evaluate(param, knotVector));
            }
          }
        }
      } else
      {
        // We have forward differences => create them from start to end!
        for (int i = 1; i < knots.length; i++)
        {
          final double startK = knots[i - 1];
          final double endK = knots[i];

          final double stepS = (endK - startK) / steps;
          final DifferenceStep<P, MP> stepper = DifferenceStep.create(knotVector, this, startK, stepS);
          assert stepper != null;

          final double psm = endK - 1.5 * stepS;
          ChainNode node;
          if (start == null)
          {
            start = new Node<>(startK, stepper.getPoint());
            node = start;
          } else
          {
            node = lastEnd.insertAfter(startK, stepper.getPoint());
          }
          stepper.split();
          final double limit = psm;
          while (stepper.getPosition() < limit)
          {
            node = node.insertAfter(stepper.getPosition(), stepper.getPoint());
            stepper.split();
          }

          // Append point of stepper...
          lastEnd = node.insertAfter(stepper.getPosition(), stepper.getPoint());
        }
      }

      assert start != null;
      lastEnd.insertAfter(knots[knots.length - 1], evaluate(knots[knots.length - 1], knotVector));
      return ChainNode.chain(start);
    } else
    {
      final Epsilon epsilon = context.getAccuracy();
      assert epsilon != null;

      final double ERROR = PolynomialSolver.square(epsilon.isAbsolute() ? epsilon.getEpsilon() : epsilon.epsilonFor(getControlBounds().getHalfLength()));

      final double errorMin = (ERROR == 0.0d) ? Double.MIN_VALUE : ERROR;   // don't allow zero here!

      // - linear mapping of the knots
      final double[] forwardKnots = knotVector.knots.clone();
      final double offset = forwardKnots[degree];
      final double factor = (size() - degree) / (forwardKnots[forwardKnots.length - degree - 1] - offset);

      double lastKnot = Double.NEGATIVE_INFINITY;
      double minDistance = size() - degree;

      for (int i = forwardKnots.length - 1; i >= 0; i--)
      {
        final double curKnot = forwardKnots[i] = factor * (forwardKnots[i] - offset);

        if (lastKnot > 0.0d)
        {
          final double distance = lastKnot - curKnot;
          if (distance > 0.0d && distance < minDistance)
          {
            minDistance = distance;         // no negative or zero distances allowed!
          }
        }

        lastKnot = curKnot;
      }

      final double arcLength = context.getStep().epsilonFor(minDistance);

      final double initialStartU = factor * (startU - offset);
      final double initialEndU = factor * (endU - offset);

      final Boundary kvectorForward = new Boundary(degree, forwardKnots);
      return ChainNode.chain(subdivisionMethod.apply(kvectorForward, initialStartU, initialEndU, errorMin, arcLength));
    }
  }

  /**
   * Samples the given range by direct evaluation and refines the result.
   *
   * @param boundary           the knot vector
   * @param startU             the first parameter for the subdivision.
   * @param endU               the last parameter for the subdivision.
   * @param epsilon            the allowed error.
   * @param maxForwardDistance the maximum step size.
   * @return the resulting curve.
   */
  default ChainNode<P> directSubdivide(final Boundary boundary,
                                       final double startU, final double endU,
                                       final double epsilon, final double maxForwardDistance)
  {
    final int degree = boundary.getDegree();
    final double[] knots = boundary.knotsInRange(startU, endU);
    // One coefficient array of degree + 1 entries is reused for all pointAt calls.
    final double[] coefficients = new double[degree + 1];

    final Node head = new Node<>(startU, boundary.evaluate(startU, this, coefficients));
    Node lastNode = head;

    for (int i = 1; i < knots.length; i++)
    {
      final double startK = knots[i - 1];
      final double endK = knots[i];

      final double dist = endK - startK;
      // Spans no longer than maxForwardDistance get only their end node; longer ones are split
      // into degree equal steps. Example: span [0, 3], degree 3, limit 1: nodes at 1, 2 and 3.
      final int inb = (dist <= maxForwardDistance) ? 1 : degree;
      final double stepU = dist / inb;

      for (int j = 1; j <= inb; j++)
      {
        // Counting back from endK makes the last node of each span exactly endK, free of
        // accumulated rounding.
        final double param = endK - (inb - j) * stepU;
        lastNode = lastNode.linkAfter(new Node(param, boundary.evaluate(param, this, coefficients)));
      }
    }

    // - traverse again to refine
    lastNode = head;
    while (lastNode.next != null)
    {
      final int knotL = boundary.findSpan(lastNode.parameter);
      // The successor is remembered before refine, so the walk resumes at the node that followed
      // before refinement and skips anything placed in between.
      final Node rightEdge = lastNode.next;

      boundary.refine(epsilon, maxForwardDistance, knotL, lastNode, this, coefficients);

      lastNode = rightEdge;
    }

    return head;
  }

  /**
   * Samples the given range using forward differences.
   * Falls back to {@link #directSubdivide(Boundary, double, double, double, double)} if forward differences
   * are not available.
   *
   * @param boundary           the knot vector
   * @param startU             the first parameter for the subdivision.
   * @param endU               the last parameter for the subdivision.
   * @param epsilon            the allowed error.
   * @param maxForwardDistance the maximum step size for forward differences.
   * @return the resulting curve.
   */
  default ChainNode<P> forwardDifferenceSubdivide(final Boundary boundary,
                                                  final double startU, final double endU,
                                                  final double epsilon, final double maxForwardDistance)
  {
    final int degree = boundary.getDegree();
    final Dimension df = getEvaluator();
    // Four steps per degree and span, e.g. 12 for a cubic; the same count decides whether forward
    // differences are usable.
    final int forwardSteps = 4 * degree;
    if (!DifferenceStep.isBelowMaxMultiplicity(degree, df.getDimension(), forwardSteps))
    {
      return directSubdivide(boundary, startU, endU, epsilon, maxForwardDistance);
    }

    final DoubleSequence globalKnots = boundary.getDistinctKnots();
    assert DoubleSequence.sameValues(globalKnots, globalKnots.sorted());
    // A single distinct knot leaves nothing to subdivide, so a one-node chain is returned.
    if (globalKnots.size() == 1)
    {
      return new Node<>(globalKnots.valueAt(0), evaluate(globalKnots.valueAt(0), boundary));
    }

    final int kindex1 = globalKnots.binarySearch(startU);
    final int kindex2 = globalKnots.binarySearch(endU);
    final int knotFrom = (kindex1 < 0) ? -kindex1 - 1 : kindex1;
    final int knotTo = (kindex2 < 0) ? -kindex2 - 1 : kindex2;
    final double[] segmentKnots = new double[knotTo - knotFrom + ((kindex1 < 0) ? 1 : 0) + 1];

    // segmentKnots starts with startU when it isn't a distinct knot and always ends with endU.
    int pos = 0;
    if (kindex1 < 0)
    {
      segmentKnots[pos++] = startU;
    }
    for (int i = knotFrom; i < knotTo; i++)
    {
      segmentKnots[pos++] = globalKnots.valueAt(i);
    }
    segmentKnots[pos] = endU;

    DerivativeNode head = null, end = null;
    final List<Pair<DifferenceStep<P, MP>, DerivativeNode>> entries = new ArrayList<>(segmentKnots.length - 1);
    // We have forward differences => create them from start to end!
    for (int i = 0; i < segmentKnots.length - 1; i++)
    {
      final double startK = segmentKnots[i];
      final double endK = segmentKnots[i + 1];

      final double stepS = (endK - startK) / forwardSteps;
      final DifferenceStep<P, MP> stepper = DifferenceStep.create(boundary, this, startK, stepS);
      // If any span has no stepper, the whole range falls back to direct subdivision and the nodes
      // built so far are dropped.
      if (stepper == null)
      {
        Debug.warn("No forward difference for %0!", boundary);
        return directSubdivide(boundary, startU, endU, epsilon, maxForwardDistance);
      }

      if (head == null)
      {
        end = head = new DerivativeNode<>(startK, stepper.getPoint());
      } else
      {
        end = end.insertAfter(startK, stepper.getPoint());
      }
      // Each entry keeps the stepper still at its span start together with that span's first node,
      // so the second pass continues stepping from there.
      entries.add(Pair.of(stepper, end));    // save step and node
    }

    assert head != null && end != null;
    // Append last point!
    end.insertAfter(endU, evaluate(endU, boundary));

    // Do subdivision based on forward differences...
    for (int i = 0; i < segmentKnots.length - 1; i++)
    {
      final Pair<DifferenceStep<P, MP>, DerivativeNode> entry = entries.get(i);
      DerivativeNode last = entry.second;

      final DifferenceStep<P, MP> dStep = entry.first;
      final LinkedList<Task> queue = new LinkedList<>();

      double lStart = Double.NaN;
      final double aUStep = dStep.getStep();

      // Steps 1 to forwardSteps - 1 add the interior nodes; the span end already exists as the
      // next span's first node or the range end.
      for (int j = 1; j < forwardSteps; j++)
      {
        dStep.split();
        last = last.insertAfter(dStep.getPosition(), dStep.getPoint());

        // lStart marks the first node of a run whose error exceeds epsilon; once a node is within
        // epsilon again, the run is queued for refinement.
        if (last.sumValues(df) > epsilon)
        {
          if (Double.isNaN(lStart))
          {
            lStart = last.parameter;            // visible
          }
        } else if (!Double.isNaN(lStart))
        {
          assert last.previous != null;
          // Steps covered by the run minus 2, e.g. lStart 0.2, last at 0.5, step 0.1: round(3) - 2
          // = 1.
          final int n = (int) Math.round((last.parameter - lStart) / aUStep) - 2;
          final TreeNode<P, MP> surfaceOvr = dStep.getNorthChild();
          // If half a step is below maxForwardDistance, the run is refined by ForwardSteps,
          // otherwise by ForwardSeries.
          if ((0.5 * aUStep) < maxForwardDistance)
          {
            queue.add(new ForwardSteps<>(last.previous, surfaceOvr, n));
          } else
          {
            queue.add(new ForwardSeries<>(boundary, this, last.previous, surfaceOvr, n));
          }

          lStart = Double.NaN;
        }
      }

      // - completes the range
      if (!Double.isNaN(lStart))
      {
        assert last.previous != null;
        assert last.next != null;

        final int n = (int) Math.round((last.parameter - lStart) / aUStep);
        final TreeNode<P, MP> surfaceOvr = dStep.getSouthChild();
        if ((0.5 * aUStep) < maxForwardDistance)
        {
          queue.add(new ForwardSteps<>(last.next, surfaceOvr, n));
        } else
        {
          queue.add(new ForwardSeries<>(boundary, this, last.next, surfaceOvr, n));
        }
      }

      // Now, call run methods...
      while (!queue.isEmpty())
      {
        // Tasks may queue further tasks through queue::add; they run first in, first out until
        // none is left.
        queue.removeFirst().execute(queue::add, epsilon, maxForwardDistance);
      }

      // Debug check against direct evaluation: parameters must be non-decreasing and every node
      // within epsilon.
      if (SplineCurve.checkForwardDiff)
      {
        if (!isMonotone(head))
        {
          throw new RuntimeException("Invalid forward difference algorithm result");
        }

        // Find maximum error for checking
        final Extremum maxError = Extremum.of(new double[]{epsilon, Double.NaN});
        // Slot 0 starts at epsilon and slot 1 at NaN; a node farther off records its distance and
        // parameter, so a non-NaN slot 1 means a violation.
        head.forEach((Consumer<ChainNode>) node -> {
          final double dist = df.distanceSquared(evaluate(node.getParameter(), boundary), node.getPoint());
          if (dist > maxError.get(0))
          {
            maxError.set(0, dist);
            maxError.set(1, node.getParameter());
          }
        });
        if (!Double.isNaN(maxError.get(1)))
        {
          throw new RuntimeException(String.format("FWD: Found a maximal error of %f for parameter %f!", maxError.get(0), maxError.get(1)));
        }
      }
    }

    return head;
  }

  /**
   * Samples the given range using forward differences where possible and direct evaluation otherwise,
   * refining the ranges where the error is too large.
   *
   * @param boundary           the knot vector
   * @param startU             the first parameter for the subdivision.
   * @param endU               the last parameter for the subdivision.
   * @param epsilon            the allowed error.
   * @param maxForwardDistance the maximum step size for forward differences.
   * @return the resulting curve.
   */
  default ChainNode<P> adaptiveSubdivide(final Boundary boundary,
                                         final double startU, final double endU,
                                         final double epsilon, final double maxForwardDistance)
  {
    // A knot vector that doesn't fit the control points is rejected before any sampling.
    if (!boundary.fits(this))
    {
      throw new IllegalArgumentException("knotVector does not fit this control polygon!");
    }

    final int degree = boundary.getDegree();
    final Dimension df = getEvaluator();
    final int forwardSteps = 4 * degree;
    final double[] knots = boundary.knotsInRange(startU, endU);

    assert knots.length != 0;
    // knotsInRange must return at least one knot; a single knot gives a one-node chain.
    if (knots.length == 1)
    {
      return new DerivativeNode(knots[0], boundary.evaluate(knots[0], this));
    }

    DerivativeNode head = null, end = null;

    // We have forward differences => create them from start to end!
    final boolean useDiffSteps = DifferenceStep.isBelowMaxMultiplicity(degree, df, forwardSteps);

    final List<Pair<DifferenceStep<P, MP>, DerivativeNode>> entries = new ArrayList<>(knots.length - 1);

    for (int i = 0; i < knots.length - 1; i++)
    {
      final double startK = knots[i];

      final ControlPoint point;
      final DifferenceStep<P, MP> stepper;
      if (useDiffSteps)
      {
        final double stepS = (knots[i + 1] - startK) / forwardSteps;

        stepper = DifferenceStep.create(boundary, this, startK, stepS);

        if (stepper == null)
        {
          point = boundary.evaluate(startK, this);
        } else
        {
          point = stepper.getPoint();
        }
      } else
      {
        stepper = null;
        point = boundary.evaluate(startK, this);
      }

      if (head == null)
      {
        end = head = new DerivativeNode<>(startK, point);
      } else
      {
        end = end.insertAfter(startK, point);
      }
      entries.add(Pair.of(stepper, end));           // save step and node
    }

    assert head != null && end != null;
    // Append last point!
    end.insertAfter(endU, evaluate(endU, boundary));

    // Do subdivision based on forward differences...
    for (int i = 0; i < knots.length - 1; i++)
    {
      final Pair<DifferenceStep<P, MP>, DerivativeNode> entry = entries.get(i);
      final DerivativeNode last = entry.second;

      final DifferenceStep<P, MP> dStep = entry.first;
      final LinkedList<Task> queue = new LinkedList<>();

      double lStart = Double.NaN;

      if (dStep != null)
      {
        // Forward evaluate...
        final double aUStep = dStep.getStep();
        // The first step is inserted before the loop, so from j = 2 on each new node follows a
        // stepped one; the loop ends one step before the span end.
        dStep.split();

        DerivativeNode sn = last.insertAfter(dStep.getPosition(), dStep.getPoint());

        for (int j = 2; j < forwardSteps; j++)
        {
          dStep.split();
          sn = sn.insertAfter(dStep.getPosition(), dStep.getPoint());

          if (sn.localValue(df) > epsilon)
          {
            if (Double.isNaN(lStart))
            {
              assert sn.previous != null;

              lStart = sn.previous.parameter;            // visible
            }
          } else if (!Double.isNaN(lStart))
          {
            assert sn.previous != null;

            final int n = (int) Math.round((sn.parameter - lStart) / aUStep);
            // The task starts halfway between the two nodes below sn and walks down in whole
            // steps. Example: sn at 0.8, step 0.1: start 0.65, between 0.6 and 0.7.
            addDifferenceTask(queue, sn.previous, dStep, TreeNode::getNorthChild, boundary, dStep.getPosition() - 1.5 * aUStep, -aUStep, n, maxForwardDistance);
            lStart = Double.NaN;
          }
        }

        assert sn.previous != null;
        assert sn.next != null;

        // The last stepped node is also judged against the span end that follows it.
        if (sn.sumValues(df) > epsilon)
        {
          if (Double.isNaN(lStart))
          {
            assert sn.previous != null;

            lStart = sn.parameter;          // visible
          }
        } else if (!Double.isNaN(lStart))
        {
          final int n = (int) Math.round((sn.parameter - lStart) / aUStep) + 1;
          // Starts at the midpoint between sn and the span end and walks down.
          addDifferenceTask(queue, sn.previous, dStep, TreeNode::getSouthChild, boundary, dStep.getPosition() + 0.5 * aUStep, -aUStep, n, maxForwardDistance);
          lStart = Double.NaN;
        }

        if (!Double.isNaN(lStart))
        {
          assert sn.previous != null;
          assert sn.next != null;

          final int n = (int) Math.round((sn.parameter - lStart) / aUStep) + 2;
          addDifferenceTask(queue, sn.previous, dStep, TreeNode::getSouthChild, boundary, dStep.getPosition() + 0.5 * aUStep, -aUStep, n, maxForwardDistance);
        }
      } else
      {
        // Evaluate complete range...
        final double startK = knots[i];
        // Without a stepper, the same 4 * degree spacing is evaluated point by point, and
        // refinement tasks are built without a difference step.
        final double endK = knots[i + 1];
        final double aUStep = (endK - startK) / forwardSteps;

        DerivativeNode sn = last.insertAfter(startK + aUStep, boundary.evaluate(startK + aUStep, this));

        for (int j = 2; j < forwardSteps; j++)
        {
          final double param = startK + j * aUStep;
          sn = sn.insertAfter(param, boundary.evaluate(param, this));

          if (sn.localValue(df) > epsilon)
          {
            if (Double.isNaN(lStart))
            {
              assert sn.previous != null;

              lStart = sn.previous.parameter;            // visible
            }
          } else if (!Double.isNaN(lStart))
          {
            assert sn.previous != null;

            final int n = (int) Math.round((sn.parameter - lStart) / aUStep);
            addDifferenceTask(queue, sn.previous, null, null, boundary, param - 1.5 * aUStep, -aUStep, n, maxForwardDistance);
            lStart = Double.NaN;
          }
        }

        assert sn.previous != null;

        if (sn.sumValues(df) > epsilon)
        {
          if (Double.isNaN(lStart))
          {
            assert sn.previous != null;

            lStart = sn.parameter;          // visible
          }
        } else if (!Double.isNaN(lStart))
        {
          final int n = (int) Math.round((sn.parameter - lStart) / aUStep) + 1;
          addDifferenceTask(queue, sn.previous, null, null, boundary, sn.parameter - 0.5 * aUStep, -aUStep, n, maxForwardDistance);
          lStart = Double.NaN;
        }

        if (!Double.isNaN(lStart))
        {
          assert sn.previous != null;
          assert sn.next != null;

          final int n = (int) Math.round((endK - lStart) / aUStep) + 1;
          addDifferenceTask(queue, sn.previous, null, null, boundary, endK - 0.5 * aUStep, -aUStep, n, maxForwardDistance);
        }
      }

      // Now, call run methods...
      while (!queue.isEmpty())
      {
        queue.removeFirst().execute(queue::add, epsilon, maxForwardDistance);

        // In check mode the whole chain is checked after every task, so a violation is reported by
        // the first task that produces it.
        if (SplineCurve.checkForwardDiff)
        {
          // Find maximum error for checking
          final Extremum maxError = Extremum.of(new double[]{epsilon, Double.NaN});
          head.forEach((Consumer<ChainNode>) node -> {
            final double dist = df.distanceSquared(evaluate(node.getParameter(), boundary), node.getPoint());
            if (dist > maxError.get(0))
            {
              maxError.set(0, dist);
              maxError.set(1, node.getParameter());
            }
          });
          if (!Double.isNaN(maxError.get(1)))
          {
            throw new RuntimeException(String.format(Locale.US, "FWD: Found a maximal error of %f for parameter %f!", maxError.get(0), maxError.get(1)));
          }
        }
      }

      if (SplineCurve.checkForwardDiff)
      {
        if (!isMonotone(head))
        {
          throw new RuntimeException("Invalid forward difference algorithm result");
        }

        // Find maximum error for checking
        final Extremum maxError = Extremum.of(new double[]{epsilon, Double.NaN});
        head.forEach((Consumer<ChainNode>) node -> {
          final double dist = df.distanceSquared(evaluate(node.getParameter(), boundary), node.getPoint());
          if (dist > maxError.get(0))
          {
            maxError.set(0, dist);
            maxError.set(1, node.getParameter());
          }
        });
        if (!Double.isNaN(maxError.get(1)))
        {
          throw new RuntimeException(String.format("FWD: Found a maximal error of %f for parameter %f!", maxError.get(0), maxError.get(1)));
        }
      }
    }

    return head;
  }

  /**
   * Samples the given range using difference matrices,
   * refining the ranges where the error is too large.
   *
   * @param boundary           the knot vector
   * @param startU             the first parameter for the subdivision.
   * @param endU               the last parameter for the subdivision.
   * @param epsilon            the allowed error.
   * @param maxForwardDistance the maximum step size for forward differences.
   * @return the resulting curve.
   */
  default ChainNode<P> hybridSubdivide(final Boundary boundary,
                                       final double startU, final double endU,
                                       final double epsilon, final double maxForwardDistance)
  {
    if (!boundary.fits(this))
    {
      throw new IllegalArgumentException("knotVector does not fit this control polygon!");
    }

    final int degree = boundary.getDegree();
    final Dimension df = getEvaluator();
    final int forwardSteps = 4 * degree;
    final double[] knots = boundary.knotsInRange(startU, endU);

    assert knots.length != 0;
    if (knots.length == 1)
    {
      return new DerivativeNode(knots[0], boundary.evaluate(knots[0], this));
    }

    final List<Pair<BlendMatrix<P, MP>, DerivativeNode>> entries = new ArrayList<>(knots.length - 1);

    // We have forward differences => create them from start to end!
    // => use difference step matrices...
    final DoubleFunction evaluator = u -> boundary.evaluate(u, this);
    DerivativeNode head = null, end = null;
    for (int i = 0; i < knots.length - 1; i++)
    {
      final double startK = knots[i];
      final double aUStep = (knots[i + 1] - startK) / forwardSteps;

      // One BlendMatrix per span, starting at the span knot with forwardSteps equal steps and
      // handed evaluator for the points it needs.
      final BlendMatrix<P, MP> stepper = new BlendMatrix<>(degree, startK, aUStep, df, evaluator);

      final ControlPoint point = stepper.getPoint();

      if (head == null)
      {
        end = head = new DerivativeNode<>(startK, point);
      } else
      {
        end = end.insertAfter(startK, point);
      }
      entries.add(Pair.of(stepper, end));                   // save step and node
    }

    assert head != null && end != null;
    // Append last point!
    end.insertAfter(endU, (ControlPoint) evaluator.apply(endU));

    // Do subdivision based on forward differences...
    for (int i = 0; i < knots.length - 1; i++)
    {
      final Pair<BlendMatrix<P, MP>, DerivativeNode> entry = entries.get(i);
      final DerivativeNode last = entry.second;

      final BlendMatrix<P, MP> mStep = entry.first;
      final LinkedList<Task> queue = new LinkedList<>();

      double lStart = Double.NaN;
      final double aUStep = mStep.getStep();

      mStep.split();
      DerivativeNode sn = last.insertAfter(mStep.getPosition(), mStep.getPoint());
      final double startK = knots[i];
      final double endK = knots[i + 1];

      for (int j = 1; j < forwardSteps - 1; j++)
      {
        mStep.split();
        // Clamping keeps stepped parameters within the span's knots, so nodes stay ordered against
        // the span's first node and the next span's.
        sn = sn.insertAfter(PolynomialSolver.clamp(mStep.getPosition(), startK, endK), mStep.getPoint());

        if (sn.localValue(df) > epsilon)
        {
          if (Double.isNaN(lStart))
          {
            assert sn.previous != null;

            lStart = sn.previous.parameter;            // visible
          }
        } else if (!Double.isNaN(lStart))
        {
          assert sn.previous != null;

          final double aR = sn.previous.parameter;
          final int n = (int) Math.round((aR - lStart) / aUStep) + 1;
          // Starts at the midpoint below aR and walks down; n counts the steps from lStart to aR
          // plus one.
          addMultiTask(queue, sn.previous, mStep, aR - 0.5 * aUStep, -aUStep, n, maxForwardDistance);
          lStart = Double.NaN;
        }
      }

      assert sn.previous != null;
      assert sn.next != null;

      if (sn.sumValues(df) > epsilon)
      {
        if (Double.isNaN(lStart))
        {
          assert sn.previous != null;

          lStart = sn.parameter;          // visible
        }
      } else if (!Double.isNaN(lStart))
      {
        final int n = (int) Math.round((sn.parameter - lStart) / aUStep) + 1;
        addMultiTask(queue, sn, mStep, sn.parameter - 0.5 * aUStep, -aUStep, n, maxForwardDistance);
        lStart = Double.NaN;
      }

      if (!Double.isNaN(lStart))
      {
        final int n = (int) Math.round((sn.parameter - lStart) / aUStep) + 2;
        // A run still open at the span end starts at the midpoint after sn and is attached to
        // sn.next.
        addMultiTask(queue, sn.next, mStep, sn.parameter + 0.5 * aUStep, -aUStep, n, maxForwardDistance);
      }

      // Now, call run methods...
      while (!queue.isEmpty())
      {
        queue.removeFirst().execute(queue::add, epsilon, maxForwardDistance);

        if (SplineCurve.checkForwardDiff)
        {
          // Find maximum error for checking
          final Extremum maxError = Extremum.of(new double[]{epsilon, Double.NaN});
          head.forEach((Consumer<ChainNode>) node -> {
            final double dist = df.distanceSquared(evaluate(node.getParameter(), boundary), node.getPoint());
            if (dist > maxError.get(0))
            {
              maxError.set(0, dist);
              maxError.set(1, node.getParameter());
            }
          });
          if (!Double.isNaN(maxError.get(1)))
          {
            throw new RuntimeException(String.format(Locale.US, "HYB: Found a maximal error of %f for parameter %f!", maxError.get(0), maxError.get(1)));
          }
        }
      }

      if (SplineCurve.checkForwardDiff)
      {
        if (!isMonotone(head))
        {
          throw new RuntimeException("Invalid forward difference algorithm result");
        }

        // Find maximum error for checking
        final Extremum maxError = Extremum.of(new double[]{epsilon, Double.NaN});
        head.forEach((Consumer<ChainNode>) node -> {
          final double dist = df.distanceSquared(evaluate(node.getParameter(), boundary), node.getPoint());
          if (dist > maxError.get(0))
          {
            maxError.set(0, dist);
            maxError.set(1, node.getParameter());
          }
        });
        if (!Double.isNaN(maxError.get(1)))
        {
          throw new RuntimeException(String.format("FWD: Found a maximal error of %f for parameter %f!", maxError.get(0), maxError.get(1)));
        }
      }
    }

    return head;
  }

  //==========================================================

  /**
   * Adds a task for a range which has to be refined.
   *
   * @param queue            the queue to submit the task to.
   * @param data             the start node.
   * @param dStep            the difference step, can be {@code null}.
   * @param nodeSelector     the function selecting the part of the difference step to use, can be {@code null}.
   * @param knots            the knot vector.
   * @param startPrm         the starting parameter of the range
   * @param stepPrm          the step-size of the range
   * @param iterations       the number of iterations to perform
   * @param maxForwardLength the maximum step size for forward differences
   */
  default void addDifferenceTask(final Collection<Task> queue,
                                 final DerivativeNode<P> data,
                                 final DifferenceStep<P, MP> dStep, final UnaryOperator<TreeNode<P, MP>> nodeSelector,
                                 final Boundary knots,
                                 final double startPrm, final double stepPrm,
                                 final int iterations,
                                 final double maxForwardLength)
  {
    final Dimension df = getEvaluator();

    // Order of preference: reuse a child of the existing step, then a new directional walk or
    // series, then a fresh DifferenceStep, then direct or approximate evaluation.
    if (dStep != null && nodeSelector != null)
    {
      // A child is reused only when DifferenceStep accepts it for this many iterations and the
      // selector yields one.
      if (DifferenceStep.isBelowMultiplicity(knots.getDegree(), df, iterations))
      {
        final TreeNode<P, MP> node = nodeSelector.apply(dStep);
        if (node != null)
        {
          if (Math.abs(stepPrm) < maxForwardLength)
          {
            queue.add(new ForwardSteps<>(data, node, iterations));
          } else
          {
            queue.add(new ForwardSeries<>(knots, this, data, node, iterations));
          }
          return;
        }
      }

      if (Math.abs(stepPrm) < maxForwardLength)
      {
        queue.add(new DirectionalSteps<>(knots, this, data, startPrm, stepPrm, iterations));
      } else
      {
        queue.add(new ForwardSeries<>(knots, this, data, nodeSelector.apply(dStep), iterations));
      }
      return;
    }

    // Without an existing step, a fresh one is created at startPrm with stepPrm.
    if (DifferenceStep.isBelowMaxMultiplicity(knots.getDegree(), df, iterations))
    {
      final DifferenceStep<P, MP> step = DifferenceStep.create(knots, this, startPrm, stepPrm);
      if (step != null)
      {
        if (Math.abs(stepPrm) < maxForwardLength)
        {
          queue.add(new ForwardSteps<>(data, step, iterations));
        } else
        {
          queue.add(new ForwardSeries<>(knots, this, data, step, iterations));
        }
        return;
      }
    }

    // Last fallback
    if (Math.abs(stepPrm) < maxForwardLength)
    {
      queue.add(new DirectionalSteps<>(knots, this, data, startPrm, stepPrm, iterations));
    } else
    {
      queue.add(new ApproximateTask<>(knots, this, data, startPrm, stepPrm, iterations));
    }
  }

  /**
   * Adds a task for a range which is refined using a difference matrix.
   *
   * @param queue            the queue to add the task to.
   * @param start            the node to start from.
   * @param mStep            the current difference matrix.
   * @param startU           the starting parameter for this task.
   * @param stepU            the step size.
   * @param steps            the number of steps to perform.
   * @param maxForwardLength the maximum step size for forward differences
   */
  default void addMultiTask(final Collection<Task> queue,
                            final DerivativeNode<P> start, final BlendMatrix<P, MP> mStep,
                            final double startU, final double stepU, final int steps,
                            final double maxForwardLength)
  {
    // A new matrix with the given start and step, sharing degree, evaluator and function with
    // mStep; mStep's own stepping state is not touched here.
    final BlendMatrix<P, MP> nStep = new BlendMatrix<>(mStep.getDegree(), startU, stepU, mStep.getSpace(), mStep.getPointFunction());

    // Steps shorter than maxForwardLength run as HybridSteps, longer ones as HybridSeries.
    if (Math.abs(stepU) < maxForwardLength)
    {
      queue.add(new HybridSteps<>(nStep, start, steps));
    } else
    {
      queue.add(new HybridSeries<>(nStep, start, steps));
    }
  }

  /**
   * Checks if the parameters of the given chain are monotonically increasing.
   *
   * @param first the first entry of the chain to check.
   * @param <PT>  the type of points
   * @return {@code true} if the parameters are monotone, {@code false} otherwise.
   */
  static <PT extends ControlPoint> boolean isMonotone(final DerivativeNode<PT> first)
  {
    // Equal neighbouring parameters count as monotone; only a decrease fails.
    double lastParameter = first.parameter;

    for (DerivativeNode sn = first.next; sn != null; sn = sn.next)
    {
      final double v = sn.parameter;
      if (v < lastParameter)
      {
        return false;
      }

      lastParameter = v;
    }

    return true;
  }

  //==========================================================

  /**
   * Samples this curve with a fixed number of points per knot span.
   *
   * @param boundary             the knot vector of this curve
   * @param pointsPerSegmentEdge the number of points to compute per knot span
   * @return the list of sampled points
   */
  default List<P> samplePerSegment(final Boundary boundary, final int pointsPerSegmentEdge)
  {
    // At least one point per span, so the division for stepU below has a non-zero divisor.
    if (pointsPerSegmentEdge < 1)
    {
      throw new IllegalArgumentException("pointsPerSegment has to be at least 1, but is " + pointsPerSegmentEdge);
    }

    boundary.validate(this);

    // For degree 1 the control points are returned as they stand, without sampling.
    if (boundary.getDegree() == 1)
    {
      return asList();
    }

    final DoubleSequence knots = boundary.getDistinctKnots();
    // One point per step and span plus the last knot, e.g. 4 distinct knots and 5 points give 16.
    final List<P> result = new ArrayList<>((knots.size() - 1) * pointsPerSegmentEdge + 1);

    double lastU = knots.valueAt(0);
    for (int i = 1; i < knots.size(); i++)
    {
      final double curU = knots.valueAt(i);
      final double stepU = (curU - lastU) / pointsPerSegmentEdge;
      final double peEnd = 0.5 * stepU;

      final DifferenceStep<P, MP> lastStep = DifferenceStep.createIfValid(boundary, this, lastU, stepU, pointsPerSegmentEdge);
      // Without a stepper, the span is evaluated point by point at lastU + j * stepU.
      if (lastStep == null)
      {
        for (int j = 0; j < pointsPerSegmentEdge; j++)
        {
          result.add(evaluate(lastU + j * stepU, boundary));
        }
      } else
      {
        final double psm = curU - stepU - peEnd;
        result.add(lastStep.getPoint());

        while (lastStep.getPosition() < psm)
        {
          lastStep.split();
          result.add(lastStep.getPoint());
        }
      }

      lastU = curU;
    }

    // The final knot is evaluated directly, closing the last span.
    result.add(evaluate(lastU, boundary));
    return result;
  }

  //==========================================================

  default SplineCurve<P, MP, D, PE, DE> transformBy(final AffineMap t)
  {
    // An identity returns this curve itself, not a new one.
    if (t.isIdentity())
    {
      return this;
    }

    final Dimension df = getEvaluator();
    return new PointCurve<>(df, size(), EmptyIterators.map(this, (Function) ((Function<ControlPoint, ControlPoint>) ef -> df.transform(t, ef))));
  }

  default SplineCurve<P, MP, D, PE, DE> projectBy(final Transform gj)
  {
    // An identity returns this curve itself, not a new one.
    if (gj.isIdentity())
    {
      return this;
    }

    final Dimension df = getEvaluator();
    return new PointCurve<>(df, size(), EmptyIterators.map(this, (Function) ((Function<ControlPoint, ControlPoint>) ef -> df.transform(gj, ef))));
  }

  default SplineCurve<?, ?, ?, Point3, Vector3> projectToRational(final Transform gj)
  {
    final Dimension df = getEvaluator();
    if (gj.isProjective() || df.isRational())
    {
      // need to project to homogeneous vectors for proper transformation!
      return projectToDual(gj);
    } else
    {
      // Here the curve is non-rational and the transform is not projective, so points are
      // transformed in 3D directly.
      return new PointCurve<>(Dimension.NONRATIONAL_3D, size(),
        EmptyIterators.map(this, (Function<ControlPoint, Point3>) ef -> gj.transform(df.toPoint3D(ef)))
      );
    }
  }

  default SplineCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> projectToDual(final Transform gj)
  {
    final Dimension df = getEvaluator();
    return new PointCurve<>(Dimension.RATIONAL_3D, size(),
      EmptyIterators.map(this, (Function<ControlPoint, HomogeneousPoint>) ef -> df.transformToWeight(gj, ef))
    );
  }

  /**
   * Computes the position and the derivatives of the given curve at the given parameter.
   *
   * @param knots      the knot vector of the curve.
   * @param curve      the curve.
   * @param u          the parameter.
   * @param derivative the highest derivative to retrieve.
   * @param <TP>       the type of control points
   * @param <TMP>      the mutable sum point type
   * @param <TD>       the point type of the derivatives
   * @return the position and derivatives of the curve at {@code u}.
   */
  static <TP extends ControlPoint,
    TMP extends Accumulator,
    TD extends ControlPoint
    >
  PatchPoint<TP, TD> derivativeCurve(final Boundary knots, final SplineCurve<TP, TMP, TD, ?, ?> curve, final double u,
                                     final int derivative)
  {
    knots.validate(curve);

    final double uk = knots.normalize(u);

    final int degree = knots.getDegree();
    final int index = knots.findSpan(uk);
    // Multiplicity of uk as a knot, capped at the degree; 0 means uk lies inside a span.
    final int indexRep = Math.min(degree, knots.multiplicity(uk));

    // No more than degree derivatives are computed; PatchPoint is still given the requested count.
    final int currentDerivative = Math.min(degree, derivative);

    final Pair<TP, List<TD>> derivatives = computeDerivatives(knots, curve, degree, index, uk, currentDerivative);

    final Dimension df = curve.getEvaluator();
    final PatchPoint<TP, TD> result;
    // Inside a span, or at an end of a non-periodic curve, each derivative has a single value.
    if (indexRep == 0 || (!knots.isPeriodic() && (uk == knots.getStartParameter() || uk == knots.getEndParameter())))
    {
      result = new PatchPoint<>(uk, derivatives.first, derivative, true);
      derivatives.second.forEach(vector -> result.data.add(EndpointSet.single(vector)));
    } else
    {
      final Pair<TP, List<TD>> before;
      final Pair<TP, List<TD>> after;
      final boolean left;
      if (uk == knots.getStartParameter())
      {
        // At the start of a periodic curve the left side comes from the last span, evaluated at
        // the end parameter.
        assert knots.isPeriodic();
        after = derivatives;
        before = computeDerivatives(knots, curve, degree, knots.getLastSpan(), knots.getEndParameter(), currentDerivative);
        left = true;
      } else if (uk == knots.getEndParameter())
      {
        // At the end of a periodic curve the right side comes from the first span, evaluated at
        // the start parameter.
        assert knots.isPeriodic();
        before = derivatives;
        after = computeDerivatives(knots, curve, degree, knots.getFirstSpan(), knots.getStartParameter(), currentDerivative);
        left = false;
      } else
      {
        // At an interior knot the position is interpolated and each derivative stored as a
        // before/after pair; index - indexRep is the span ending at uk. Example: uk = 2 at knot
        // indices 4 and 5 with knot 1 at index 3, index 5: span 3 is [1, 2).
        after = derivatives;
        before = computeDerivatives(knots, curve, degree, index - indexRep, uk, currentDerivative);
        left = true;
      }
      final TP interpolated = (TP) df.midpoint(before.first, after.first);

      result = new PatchPoint<>(uk, interpolated, derivative, left);
      for (int i = 0; i < currentDerivative; i++)
      {
        result.data.add(EndpointSet.of(before.second.get(i), after.second.get(i)));
      }
    }

    result.addValue((TD) df.zeroVector());

    return result;
  }

  /**
   * Computes the position and all derivatives up to the given order.
   *
   * @param knots      the knot vector of the curve.
   * @param curve      the curve.
   * @param degree     the degree of the curve.
   * @param arrayIndex the index of the knot span.
   * @param locU       the parameter.
   * @param cmax       the maximum derivative to compute
   * @param <TP>       the type of control points
   * @param <TMP>      the mutable sum point type
   * @param <TD>       the point type of the derivatives
   * @return the pair with the position on the curve and the list of derivative vectors.
   */
  static <TP extends ControlPoint, TMP extends Accumulator, TD extends ControlPoint>
  Pair<TP, List<TD>> computeDerivatives(final Boundary knots, final SplineCurve<TP, TMP, TD, ?, ?> curve,
                                        final int degree, final int arrayIndex, final double locU, final int cmax)
  {
    // Row 0 of the table holds basis values and row k their k-th derivatives; column i weights
    // control point arrayIndex - degree + i.
    final DoubleMatrix table = knots.basisDerivatives(arrayIndex, locU);

    final Dimension df = curve.getEvaluator();
    final List<TD> derivs = new ArrayList<>(cmax);

    final Accumulator fs = df.newMutablePoint();
    // - position
    for (int i = 0; i <= degree; i++)
    {
      final double bn = table.get(0, i);
      if (bn != 0d)
      {
        df.addScaled(fs, curve.get(arrayIndex - degree + i), bn);
      }
    }
    final TP position = (TP) df.toPoint(fs);

    // - derivatives
    for (int k = 1; k <= cmax; k++)
    {
      // The accumulator is reused, so it is zeroed before each derivative.
      df.setZero(fs);

      for (int i = 0; i <= degree; i++)
      {
        final double bn = table.get(k, i);
        if (bn != 0d)
        {
          df.addScaled(fs, curve.get(arrayIndex - degree + i), bn);
        }
      }
      derivs.add((TD) df.toVector(fs));
    }

    return Pair.of(position, derivs);
  }

  @Override
  default PersistentList subList(int fromIndex, int toIndex)
  {
    // Sub-lists are curves of the same dimension, built by subCurve.
    return subCurve(fromIndex, toIndex);
  }
}
