/*
 * Walks a point function at evenly spaced positions as a tree node and forwards every call to a
 * stepper picked by degree. Degrees 0 and 1 get a UniformSurface built from the value at the
 * start. Degree 2 and up get a RecursiveStepper that holds this object as its owner and later
 * swaps in a new stepper through the package-visible delegate field.
 */
package unnamed;

import java.util.function.DoubleFunction;

/**
 * Tree node stepping through the values of a point function, delegating to a stepper
 * chosen by the degree.
 */
public class BlendMatrix<P extends ControlPoint, MP extends Accumulator> implements TreeNode<P,MP> {
    final DoubleFunction<P> pointFunction;
    /**
     * Not final: RecursiveStepper writes a new stepper here once it has sampled enough points, so
     * later calls reach the replacement.
     */
    DifferenceStep<P,MP> delegate;
    public BlendMatrix(int degree, double d, double s, Dimension<P, MP, ?, ?, ?> space, DoubleFunction<P> basisFunction) {
        // Negative degrees are refused before any stepper is built, and every degree from 2 upward
        // goes to the default branch.
        if (degree < 0) {
            throw new IllegalArgumentException("Degree has to be at least 0!");
        }
        this.pointFunction = basisFunction;
        switch (degree) {
            case 0:
                delegate = new UniformSurface<P,MP>(pointFunction, space, d, s, basisFunction.apply(d));
                break;
            case 1:
                // The extra function ignores its argument and always returns the step s.
                delegate = new UniformSurface<P,MP>(pointFunction, space, d, s, basisFunction.apply(d), (ff) -> s);
                break;
            default:
                delegate = new RecursiveStepper(this, degree, d, s, space);
                break;
        }
    }

    DoubleFunction<P> getPointFunction() {
        return pointFunction;
    }

    @Override
    public Dimension<P,MP, ?, ?, ?> getSpace() {
        return delegate.getSpace();
    }

    @Override
    public int getDegree() {
        return delegate.getDegree();
    }

    @Override
    public double getStep() {
        return delegate.getStep();
    }

    @Override
    public double getPosition() {
        return delegate.getPosition();
    }

    @Override
    public MP getParameter() {
        return delegate.getParameter();
    }

    @Override
    public P getPoint() {
        return delegate.getPoint();
    }

    @Override
    public void split() {
        delegate.split();
    }

    @Override
    public TreeNode<P,MP> getNorthChild() {
        return delegate.getNorthChild();
    }

    @Override
    public TreeNode<P,MP> getSouthChild() {
        return delegate.getSouthChild();
    }

    @Override
    public TreeNode<P,MP> getEastChild() {
        return delegate.getEastChild();
    }

    @Override
    public TreeNode<P,MP> getWestChild() {
        return delegate.getWestChild();
    }
}
