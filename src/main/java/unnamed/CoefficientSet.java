package unnamed;

/**
 * Moves a forward-difference stepper to another start and step. The stepper of degree n keeps the
 * backward differences d_k = &nabla;^k f(x) of the curve f at its position x for its step h. For
 * the new position x + a h and the new step b h the new differences are linear in the old ones:
 * d'_i = sum over k &ge; i of m(i, k) d_k.
 * <p>
 * The values are a, b and then the rows of the upper triangular matrix m, row i holding the
 * entries for k = i to n.
 */
public final class CoefficientSet {
    private final double offset;
    private final double stepFactor;
    private final int degree;
    /** row i, column k at rows[i][k - i] */
    private final double[][] rows;

    public CoefficientSet(double... values) {
        // 2 + (n + 1) (n + 2) / 2 values for degree n
        int n = 0;
        while (2 + (n + 1) * (n + 2) / 2 < values.length) {
            n++;
        }
        if (2 + (n + 1) * (n + 2) / 2 != values.length) {
            throw new IllegalArgumentException("Not a triangular coefficient table: " + values.length + " values!");
        }
        this.offset = values[0];
        this.stepFactor = values[1];
        this.degree = n;
        this.rows = new double[n + 1][];
        int index = 2;
        for (int i = 0; i <= n; i++) {
            rows[i] = new double[n + 1 - i];
            for (int k = i; k <= n; k++) {
                rows[i][k - i] = values[index++];
            }
        }
    }

    /**
     * The table for a stepper of the given degree that moves by offset steps and then steps by
     * stepFactor times its step. By Newton's backward formula f(x + s h) = sum over k of
     * binomial(s + k - 1, k) &nabla;^k f(x), and &nabla;'^i f(x') = sum over m of (-1)^m binomial(i, m) f(x' - m h').
     */
    public static CoefficientSet forStepChange(int degree, double offset, double stepFactor) {
        final double[] values = new double[2 + (degree + 1) * (degree + 2) / 2];
        values[0] = offset;
        values[1] = stepFactor;
        int index = 2;
        for (int i = 0; i <= degree; i++) {
            for (int k = i; k <= degree; k++) {
                double sum = 0;
                for (int m = 0; m <= i; m++) {
                    final double s = offset - m * stepFactor;
                    final double sign = (m % 2 == 0) ? 1 : -1;
                    sum += sign * Boundary.BINOMIALS[i][m] * binomial(s + k - 1, k);
                }
                values[index++] = sum;
            }
        }
        return new CoefficientSet(values);
    }

    /**
     * y over k for any real y: y (y - 1) ... (y - k + 1) / k!.
     */
    private static double binomial(double y, int k) {
        double result = 1;
        for (int j = 0; j < k; j++) {
            result = result * (y - j) / (j + 1);
        }
        return result;
    }

    public int getDegree() {
        return degree;
    }

    /**
     * The new position and the new step.
     */
    public DoublePair transformParameters(double position, double step) {
        return new DoublePair(position + offset * step, stepFactor * step);
    }

    /**
     * The differences for the new position and step; the given ones stay unchanged.
     */
    public <MP extends Accumulator> PersistentList<MP> transformDifferences(Dimension<?, MP, ?, ?, ?> dimension, PersistentList<MP> differences) {
        if (differences.size() != degree + 1) {
            throw new IllegalArgumentException(String.format("Need %d differences, but got %d!", degree + 1, differences.size()));
        }
        final MP[] result = dimension.newFilledMutableArray(degree + 1);
        for (int i = 0; i <= degree; i++) {
            for (int k = i; k <= degree; k++) {
                final double factor = rows[i][k - i];
                if (factor != 0) {
                    dimension.addScaled(result[i], differences.get(k), factor);
                }
            }
        }
        return PersistentList.of(result);
    }
}
