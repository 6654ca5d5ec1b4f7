/*
 * A stepper that also holds a function from a double to a point and has no children in the tree
 * sense: all four child accessors return null. Its constructors pass either raw control points or
 * prepared terms straight on to AbstractStepper.
 */
package unnamed;

import java.util.function.DoubleFunction;

public class UniformSurface<P extends ControlPoint, MP extends Accumulator> extends AbstractStepper<P, MP> {

    private final DoubleFunction<P> pointFunction;

    public UniformSurface(DoubleFunction<P> pointFunction, Dimension<P, MP, ?, ?, ?> dim, double uDegree, double vDegree, ControlPoint... controlPoints) {
        super(dim, uDegree, vDegree, controlPoints);
        this.pointFunction = pointFunction;
    }

    public UniformSurface(DoubleFunction<P> pointFunction, Dimension<P, MP, ?, ?, ?> dim, double uDegree, double vDegree, PersistentList<MP> terms) {
        super(dim, uDegree, vDegree, terms);
        this.pointFunction = pointFunction;
    }

    public static <PT extends ControlPoint, MPT extends Accumulator>
    UniformSurface<PT, MPT> createUniform(DoubleFunction<PT> pointFunction, Dimension<PT, MPT, ?, ?, ?> dim, double uDegree, double vDegree, PersistentList<? extends ControlPoint> controlPoints) {
        // Turns the control points into terms with buildDifferences, then uses the constructor
        // that takes terms.
        return new UniformSurface<>(pointFunction, dim, uDegree, vDegree, buildDifferences(dim, controlPoints));
    }

    @Override
    public TreeNode<P, MP> getNorthChild() {
        // Null marks a missing child, so any code that walks children has to check for it in each
        // direction.
        return null;
    }

    @Override
    public TreeNode<P, MP> getSouthChild() {
        return null;
    }

    @Override
    public TreeNode<P, MP> getEastChild() {
        return null;
    }

    @Override
    public TreeNode<P, MP> getWestChild() {
        return null;
    }

}
