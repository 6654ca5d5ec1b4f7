/*
 * Lists the four singularity kinds: a pole or an intersection along u (axis X) or v (axis Y). Each
 * carries its axis, the other axis, and the evaluator that pins the fixed coordinate.
 */
package unnamed;

public enum TrimKind {
    UPole(true, Axis.X, Singularity.uEvaluator),
    VPole(true, Axis.Y, Singularity.vEvaluator),
    UIntersection(false, Axis.X, Singularity.uEvaluator),
    VIntersection(false, Axis.Y, Singularity.vEvaluator);

    public final Axis axis;
    public final Axis otherAxis;
    final java.util.function.BiFunction<Singularity, Coordinates2D, Point2> evaluator;
    private final boolean pole;

    TrimKind(boolean pole, Axis axis, java.util.function.BiFunction<Singularity, Coordinates2D, Point2> evaluator) {
        this.pole = pole;
        this.axis = axis;
        // Derived from axis, so otherAxis is always the axis not fixed by this kind.
        otherAxis = axis == Axis.X ? Axis.Y : Axis.X;
        this.evaluator = evaluator;
    }

    public boolean isPole() {
        return pole;
    }
}
