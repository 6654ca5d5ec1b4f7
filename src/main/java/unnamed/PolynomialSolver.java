package unnamed;

import de.torrino.geom.AngleUnit;
import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.lang.Math.PI;
import static java.lang.Math.cbrt;
import static java.lang.Math.cos;
import static java.lang.Math.sqrt;

public final class PolynomialSolver {

  /**
   * Row n holds the binomial coefficients of the n-th power, precomputed for n = 0 to 5.
   */
  static final Map<Integer,LongIndexable>        binomialRows = new ConcurrentHashMap<>();
  static final Map<Integer,PersistentList<BigInteger>> binomialBigRows;
  static {
    binomialRows.put(0, LongIndexable.of(new long[] {1L}));
    binomialRows.put(1, LongIndexable.of(new long[] {1L,1L}));
    binomialRows.put(2, LongIndexable.of(1L,2L,1L));
    binomialRows.put(3, LongIndexable.of(1L,3L,3L,1L));
    binomialRows.put(4, LongIndexable.of(1L,4L,6L,4L,1L));
    binomialRows.put(5, LongIndexable.of(1L,5L,10L,10L,5L,1L));
    binomialBigRows = new ConcurrentHashMap<>();
    // Must follow the puts above, as only rows present at this point get a BigInteger copy.
    for (Map.Entry<Integer, LongIndexable> entry : binomialRows.entrySet()) {
      binomialBigRows.put(entry.getKey(), entry.getValue().map(BigInteger::valueOf).toList());
    }
  }

  private static final long[] factorials;
  static {
    // There are 21 entries because 20! still fits a long and 21! would overflow.
    factorials = new long[21];
    factorials[0] = 1;
    for (int i = 1; i < factorials.length; i++) {
      factorials[i] = factorials[i-1] * i;
    }
  }

  private PolynomialSolver() {

  }

  public static double normalizeAngle(double t) {
    t = t % (2 * PI);
    // % keeps the dividend's sign, so a negative remainder is moved up by one turn.
    if (t < 0)
      t += AngleUnit.RAD_TURN;
    return t;
  }

  public static boolean isFinite(double d) {
    return !Double.isInfinite(d) && !Double.isNaN(d);
  }

  public static double square(double d) {
    return d*d;
  }

  public static double clamp(double value, double rangeMinInclusive, double rangeMaxInclusive) {
    // Only checked when assertions are enabled. Otherwise a reversed range returns one of the
    // bounds.
    assert rangeMaxInclusive >= rangeMinInclusive;
    if (value > rangeMaxInclusive)
      return rangeMaxInclusive;
    if (value < rangeMinInclusive)
      return rangeMinInclusive;
    return value;
  }


  /**
   * Solve a·x² + b·x + c = 0.
   *
   * @param a x² coefficient
   * @param b x coefficient
   * @param c constant
   * @return the roots
   * @throws IllegalArgumentException if a is 0
   */
  public static double[] solveQuadratic(double a, double b, double c) {
    if (a==0)
      throw new IllegalArgumentException("a must not be 0!");
    return solveMonicQuadratic(b / a, c / a);
  }

  /**
   * Solve x² + b·x + c = 0.
   * All returned roots are real and there are no multiple roots.
   * @param b x coefficient
   * @param c constant
   * @return the roots
   */
  public static double[] solveMonicQuadratic(double b, double c) {
    // calculate discriminant
    double discriminant = 0.25*b*b - c;

    // Written as a negation so a NaN discriminant also returns no roots. Example: x² - 3x + 2
    // gives 2.25 - 2 = 0.25 and root 0.5, so the roots are 1.5 ∓ 0.5 = 1 and 2.
    if (!(discriminant >= 0)) {
      // no real solutions
      return new double[0];
    }
    // This is an exact comparison, so a discriminant slightly off zero gives two roots or none.
    if (discriminant > 0) {
      // two solutions
      double root = sqrt(discriminant);
      double negativeHalfB = -0.5*b;
      // Smaller root first.
      return new double[] {negativeHalfB - root, negativeHalfB + root};
    }
    // exactly one solution
    return new double[] {-0.5*b};
  }

  /**
   * Solve a·x³ + b·x² + c·x + d = 0.
   * All returned roots are real and there are no multiple roots.
   * @param a x³ coefficient 
   * @param b x² coefficient 
   * @param c x coefficient 
   * @param d constant
   * @return the roots - 1, 2 or 3 elements
   * @throws IllegalArgumentException if a is 0
   */
  public static double[] solveCubic(double a, double b, double c, double d) {
    if (a==0)
      throw new IllegalArgumentException("a must not be 0!");
    return solveMonicCubic(b/a, c/a, d/a);
  }

  /**
   * Solve x³ + b·x² + c·x + d = 0.
   * All returned roots are real and there are no multiple roots.
   * @param b x² coefficient 
   * @param c x coefficient 
   * @param d constant
   * @return the roots - 1, 2 or 3 elements
   */
  public static double[] solveMonicCubic(double b, double c, double d) {
    // transforms to t³ + p·t + q = 0 with x = t - b/3
    double p = c/3 - b*b/9;
    double q = b*b*b/27 - b*c/6 + d/2;

    // calculate discriminant
    double discriminant = p*p*p + q*q;

    double roots[];
    // NaN also lands here and yields NaN roots. A negative discriminant forces p < 0, so both
    // square roots below are real.
    if (!(discriminant >= 0)) {
      // three distinct solutions
      double arctan = Math.acos(-q / Math.sqrt(-p*p*p));
      double scale = 2*sqrt(-p);
      roots = new double[3];
      for( int i = -1; i <= 1; i++) {
        roots[i+1] = scale * cos((arctan - 2*PI*i)/3);
      }
    } else if (discriminant > 0) {
      // one real solution
      double sqrtDisc = sqrt(discriminant);
      roots = new double[1];
      // cbrt accepts negative arguments, unlike Math.pow with 1/3.
      roots[0] = cbrt(-q + sqrtDisc) + cbrt(-q - sqrtDisc);
    } else {
      // two solutions, the second one is a double root
      double q13 = cbrt(-q);
      roots = new double[2];
      roots[0] = 2*q13;
      roots[1] = -q13;
    }

    // transform back to x = t - b/3
    double shift = b/3;
    // Example: x³ - 6x² + 11x - 6 has p = -1/3, q = 0 and discriminant -1/27. Its roots t = -1, 1,
    // 0 shift by 2 to 1, 3, 2 in that order, so roots are not sorted.
    for (int i = 0; i < roots.length; i++) {
      roots[i] -= shift;
    }
    return roots;
  }

}
