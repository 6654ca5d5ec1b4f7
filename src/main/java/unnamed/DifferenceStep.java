/*
 * Builds degree-specific difference-stepping nodes and decides from two lookup tables whether a
 * multiplicity is acceptable. The first create picks a Degree2Spline to Degree14Spline class from
 * a boundary's degree. The second create derives the degree from the number of difference points
 * and falls back to a uniform surface for other degrees. Both tables are indexed with degree−2 as
 * the row and dimension−2 as the column, and createIfValid builds a node only when the
 * max-multiplicity check passes.
 */
package unnamed;

import java.util.function.DoubleFunction;

public interface DifferenceStep<P extends ControlPoint, MP extends Accumulator> extends TreeNode<P, MP> {
    /**
     * The values are laid out as three rows of 13, so rows cover degrees 2 to 4 and columns cover
     * dimensions 2 to 14.
     */
    IntMatrix maxMultiplicityTable = new IntArray2D(13,
            38, 21, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
            38, 17, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            23, 17, 14, 13, 12, 12, 12, 12, 12, 12, 12, 12, 12);

    IntMatrix multiplicityTable = new IntArray2D(13,
            5, 3, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0,
            6, 4, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            3, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0
    );

    static <PT extends ControlPoint, MPT extends Accumulator> DifferenceStep<PT, MPT> create(
            Boundary br, SplineCurve<PT, MPT, ?, ?, ?> bj, double from, double to) {
        switch (br.getDegree()) {
            case 2: return new Degree2Spline<>(br, bj, from, to);
            case 3: return new Degree3Spline<>(br, bj, from, to);
            case 4: return new Degree4Spline<>(br, bj, from, to);
            case 5: return new Degree5Spline<>(br, bj, from, to);
            case 6: return new Degree6Spline<>(br, bj, from, to);
            case 7: return new Degree7Spline<>(br, bj, from, to);
            case 8: return new Degree8Spline<>(br, bj, from, to);
            case 9: return new Degree9Spline<>(br, bj, from, to);
            case 10: return new Degree10Spline<>(br, bj, from, to);
            case 11: return new Degree11Spline<>(br, bj, from, to);
            case 12: return new Degree12Spline<>(br, bj, from, to);
            case 13: return new Degree13Spline<>(br, bj, from, to);
            case 14: return new Degree14Spline<>(br, bj, from, to);
            // Degrees outside 2–14 yield null rather than a node, so callers must handle null.
            default: return null;
        }
    }

    static <PT extends ControlPoint, MPT extends Accumulator> DifferenceStep<PT, MPT> create(
            DoubleFunction<PT> type, Dimension<PT, MPT, ?, ?, ?> dim, double from, double to, ControlPoint... differences) {
        return create(type, dim, from, to, PersistentList.of(differences));
    }

    static <PT extends ControlPoint, MPT extends Accumulator> DifferenceStep<PT, MPT> create(
            DoubleFunction<PT> type, Dimension<PT, MPT, ?, ?, ?> dim, double from, double to, PersistentList<? extends ControlPoint> differences) {
        // Checked first because an empty list would give a degree of −1, which would otherwise
        // fall through to the uniform branch.
        if (differences.isEmpty())
            throw new IllegalArgumentException("differences must not be empty!");

        // The degree is the point count minus one. For example, four differences give degree 3 and
        // a Degree3Spline, while two differences give degree 1 and a uniform surface.
        switch (differences.size() - 1) {
        case 2:  return new Degree2Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 3:  return new Degree3Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 4:  return new Degree4Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 5:  return new Degree5Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 6:  return new Degree6Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 7:  return new Degree7Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 8:  return new Degree8Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 9:  return new Degree9Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 10: return new Degree10Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 11: return new Degree11Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 12: return new Degree12Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 13: return new Degree13Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        case 14: return new Degree14Spline<>(dim, from, to, AbstractStepper.buildDifferences(dim, differences));
        default: return UniformSurface.createUniform(type, dim, from, to, differences);
        }
    }

    static <PT extends ControlPoint, MPT extends Accumulator> DifferenceStep<PT, MPT> createIfValid(
            Boundary br, SplineCurve<PT, MPT, ?, ?, ?> bj, double from, double to, int requiredMultiplicity) {
        // Returns null either when the check fails or when create returns null for the degree.
        return isBelowMaxMultiplicity(br.getDegree(), bj.getEvaluator().getDimension(), requiredMultiplicity) ? create(br, bj, from, to) : null;
    }

    // Table lookup; values outside the table fall back to a fixed default.
    static int getMaxMultiplicity(final int degree, final int derivative) {
        // Degree 3 with dimension 2 gives row 1, column 0 and the value 38. Degree 7 falls outside
        // the three rows and gets 16.
        final int row = degree - 2;
        final int column = derivative - 2;
        return row >= 0 && row < maxMultiplicityTable.numRows() &&
               column >= 0 && column < maxMultiplicityTable.numCols()
               ? maxMultiplicityTable.get(row, column)
               : 16;
    }

    /**
     * Degree 2 with dimension 2 gives 5. Any out-of-range pair gives 0.
     */
    static int getMultiplicity(final int degree, final int derivative) {
        final int row = degree - 2;
        final int column = derivative - 2;
        return row >= 0 && row < multiplicityTable.numRows() &&
               column >= 0 && column < multiplicityTable.numCols()
               ? multiplicityTable.get(row, column)
               : 0;
    }

    static boolean isBelowMaxMultiplicity(int degree, int dimension, int multiplicity) {
        // True only for degrees 2–14 whose table limit is smaller than the multiplicity. For
        // degree 3 and dimension 2 the limit is 38, so a multiplicity of 39 or more is needed.
        return degree >= 2 && degree <= 14 && getMaxMultiplicity(degree, dimension) < multiplicity;
    }

    static boolean isBelowMaxMultiplicity(int degree, Dimension<?, ?, ?, ?, ?> dim, int multiplicity) {
        return isBelowMaxMultiplicity(degree, dim.getDimension(), multiplicity);
    }

    static boolean isBelowMultiplicity(int degree, int dimension, int multiplicity) {
        // There is no degree guard here, so any out-of-table pair gives 0 and is true for every
        // positive multiplicity.
        return getMultiplicity(degree, dimension) < multiplicity;
    }

    static boolean isBelowMultiplicity(int degree, Dimension<?, ?, ?, ?, ?> dim, int multiplicity) {
        return isBelowMultiplicity(degree, dim.getDimension(), multiplicity);
    }
}
