/*
 * Abstract stepper node whose four tree children come from quadrant coefficient sets. Each
 * TreeNode getter calls the matching createXChild, which asks the subclass for that quadrant and
 * hands it to createChild. Nothing is cached, so every getter call goes through createChild again.
 * A static helper turns a curve's derivatives at one parameter into backward differences for a
 * step.
 */
package unnamed;

/**
 * Base class which creates its four children from quadrants.
 */
abstract class BaseCurve<P extends ControlPoint, MP extends Accumulator> extends AbstractStepper<P, MP> {

  protected BaseCurve(Dimension<P, MP, ?, ?, ?> dimension, double startKnot, double endKnot,
                      PersistentList<MP> controlPoints) {
    super(dimension, startKnot, endKnot, controlPoints);
  }

  /**
   * Subclasses turn one quadrant's coefficients into a child step; the four create methods differ
   * only in which quadrant accessor feeds it.
   */
  public abstract DifferenceStep<P, MP> createChild(CoefficientSet quadrant);

  public DifferenceStep<P, MP> createWestChild() {
    return createChild(westQuadrant());
  }

  public abstract CoefficientSet westQuadrant();

  public DifferenceStep<P, MP> createSouthChild() {
    return createChild(southQuadrant());
  }

  public abstract CoefficientSet southQuadrant();

  public DifferenceStep<P, MP> createEastChild() {
    return createChild(eastQuadrant());
  }

  public abstract CoefficientSet eastQuadrant();


  public DifferenceStep<P, MP> createNorthChild() {
    return createChild(northQuadrant());
  }

  public abstract CoefficientSet northQuadrant();

  @Override
  public TreeNode getWestChild() {
    return createWestChild();
  }

  @Override
  public TreeNode getEastChild() {
    return createEastChild();
  }

  @Override
  public TreeNode getSouthChild() {
    return createSouthChild();
  }

  @Override
  public TreeNode getNorthChild() {
    return createNorthChild();
  }

  /**
   * The degree + 1 backward differences of the curve at the parameter for the given step, from
   * its derivatives: entry k is the sum over j &ge; k of (-1)^(j-k) k! S(j, k) / j! step^j f^(j),
   * S being the Stirling numbers of the second kind. Entry 0 is the point itself.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static <RMP extends Accumulator> PersistentList<RMP> backwardDifferences(Boundary boundary, SplineCurve<?, RMP, ?, ?, ?> curve,
                                                                          double parameter, double step, int degree) {
    // The derivative evaluation below is asked for exactly degree derivatives, so the boundary's
    // degree must equal the requested one.
    if (boundary.getDegree() != degree) {
      throw new IllegalArgumentException("Only for knot vectors with degree " + degree + "!");
    }
    final Dimension dim = curve.getEvaluator();
    final PersistentList types = dim.getTypeList();
    final Accumulator[] accumulators = dim.newFilledMutableArray(degree + 1);
    final PatchPoint point = SplineCurve.derivativeCurve(boundary, curve, parameter, degree);
    accumulators[0].set(point.getPosition());
    // stirling[j][k] = S(j, k)
    final double[][] stirling = new double[degree + 1][degree + 1];
    // Seed S(0,0)=1; column 0 stays 0 for j ≥ 1 from array defaults, as the recurrence S(j,k) =
    // k·S(j-1,k) + S(j-1,k-1) needs. For degree 2 this gives S(1,1)=1, S(2,1)=1, S(2,2)=1.
    stirling[0][0] = 1;
    for (int j = 1; j <= degree; j++) {
      for (int k = 1; k <= j; k++) {
        stirling[j][k] = k * stirling[j - 1][k] + stirling[j - 1][k - 1];
      }
    }
    for (int k = 1; k <= degree; k++) {
      // k! is computed once per k, then extended to j! inside the inner loop together with step^j,
      // so neither is rebuilt from scratch for each j.
      double kFactorial = 1;
      for (int i = 2; i <= k; i++) {
        kFactorial *= i;
      }
      double jFactorial = kFactorial;
      double power = Math.pow(step, k);
      for (int j = k; j <= degree; j++) {
        if (j > k) {
          jFactorial *= j;
          power *= step;
        }
        final double sign = ((j - k) % 2 == 0) ? 1 : -1;
        // For degree 2, entry 1 gets step·f' − step²/2·f'' and entry 2 gets step²·f''. These match
        // the Taylor expansions of f(x) − f(x−step) and f(x) − 2f(x−step) + f(x−2step).
        Accumulator.addWeighted(types, accumulators[k], sign * kFactorial * stirling[j][k] / jFactorial * power, point.valueAt(j));
      }
    }
    return PersistentList.of((RMP[]) accumulators);
  }
}
