/*
 * Starts a degree 2 or higher walk by sampling the owner's point function at start + index * step,
 * caching up to degree + 1 samples. The split that reaches index degree + 1 turns the samples into
 * differences. It installs a stepper built from them as the owner's delegate and advances that
 * stepper once. Children are new BlendMatrix nodes at shifted start positions with a negated step.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Stepper that samples the point function directly for the first degree + 1 steps
 * and then replaces itself in the owner by a forward-difference stepper.
 */
class RecursiveStepper implements DifferenceStep {
    private final Dimension basis;
    private final int degree;
    private final double start;
    private final double step;
    /**
     * Sample cache indexed by step count; slot 0 is filled in the constructor, and the other slots
     * are filled on demand in split.
     */
    private final ControlPoint[] points;
    private int index;
    final BlendMatrix owner;

    RecursiveStepper(BlendMatrix parent, int degree, double start, double step, Dimension basis) {
        owner = parent;
        if (degree < 2) {
            throw new IllegalArgumentException("Degree has to be at least 2!");
        }
        this.degree = degree;
        this.start = start;
        this.step = step;
        this.basis = basis;
        points = basis.newPointArray(degree + 1);
        points[0] = (ControlPoint) parent.pointFunction.apply(start);
    }

    @Override
    public Dimension getSpace() {
        return basis;
    }

    @Override
    public int getDegree() {
        return degree;
    }

    @Override
    public double getStep() {
        return this.step;
    }

    @Override
    public double getPosition() {
        // Example: start 1, step 0.5 and index 3 give 2.5.
        return start + index * step;
    }

    @Override
    public Accumulator getParameter() {
        return basis.toMutable(currentPoint());
    }

    @Override
    public void split() {
        index++;
        if (index < 0) { return; }
        if (index <= degree) {
            if (points[index] == null) {
                points[index] = (ControlPoint)owner.pointFunction.apply(getPosition());
            }
        } else if (index == degree + 1) {
            // The new stepper sits at the last sampled position, start + degree * step, so the
            // split that follows moves it to the position this index stands for.
            owner.delegate = buildNextLevel();
            owner.delegate.split();
        }
    }

    @Override
    public TreeNode getNorthChild() {
        // With position 10 and step 2, the north child starts at 7 with step -2, and the east
        // child starts at 9.5 with step -1.
        return new BlendMatrix(degree, getPosition() - 1.5 * this.step, -this.step, basis, owner.pointFunction);
    }

    @Override
    public TreeNode getSouthChild() {
        return new BlendMatrix(degree, getPosition() + 0.5 * this.step, -this.step, basis, owner.pointFunction);
    }

    @Override
    public TreeNode getEastChild() {
        return new BlendMatrix(degree, getPosition() - 0.25 * this.step, -0.5 * this.step, basis, owner.pointFunction);
    }

    @Override
    public TreeNode getWestChild() {
        return new BlendMatrix(degree, getPosition() + 0.25 * this.step, -0.5 * this.step, basis, owner.pointFunction);
    }

    private ControlPoint currentPoint() {
        if (index >= 0 && index < this.points.length) {
            assert points[index] != null;
            return points[index];
        } else {
            // Outside the cache, the point is evaluated again at the current position.
            return (ControlPoint) owner.pointFunction.apply(getPosition());
        }
    }

    private DifferenceStep buildNextLevel() {
        LinkedList list = new LinkedList();
        PersistentList.of(points).forEach((point) -> {
            list.add(basis.copyToMutable(point));
        });
        Accumulator[] differences = basis.newMutableArray(degree + 1);
        assert differences.length == list.size();

        int i = 0;
        while (!list.isEmpty()) {
            // Each pass combines neighbouring entries in place with scaleAndAdd and factor -1,
            // then removes the last entry as the next difference, so the list shrinks by one per
            // pass until degree + 1 differences are stored.
            if (list.size() > 1) {
                Accumulator previous = null;
                for (Accumulator current : (LinkedList<Accumulator>) list) {
                    if (previous != null) {
                        basis.scaleAndAdd(previous, -1.0D, current);
                    }

                    previous = current;
                }
            }

            differences[i++] = (Accumulator) list.removeLast();
        }

        assert i == differences.length;

        return DifferenceStep.create(owner.pointFunction, basis, start + degree * step, step, differences);
    }
}
