package unnamed;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ToDoubleFunction;

/**
 * A mutable control point that values can be written into and summed up in, component by
 * component.
 */
public interface Accumulator extends ControlPoint {
    /**
     * Takes over every component of {@code p} that this accumulator holds.
     */
    void set(ControlPoint p);

    /**
     * Sets one component; an axis this accumulator does not hold throws
     * IllegalArgumentException.
     */
    void setComponent(Axis coord, double value);

    /**
     * Same as setComponent; implementations override one of the two.
     */
    default void setCoordinate(Axis coord, double value) {
        setComponent(coord, value);
    }

    /**
     * Adds every component of {@code p} that this accumulator holds, e.g. (1,2) plus (3,4) gives
     * (4,6).
     */
    default void addValue(ControlPoint p) {
        for (Axis axis : axesOf(this)) {
            setComponent(axis, get(axis) + p.get(axis));
        }
    }

    /**
     * Adds {@code weight * p} to {@code target} on the given axes.
     *
     * @param axes   the axes to add up, e.g. the type list of the point space
     * @param target accumulator changed in place
     * @param weight factor of {@code p}
     * @param p      value to add
     */
    static void addWeighted(Iterable<?> axes, Accumulator target, double weight, ControlPoint p) {
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            target.setComponent(axis, target.get(axis) + weight * p.get(axis));
        }
    }

    /**
     * Sets each given axis of {@code target} to the result of {@code term}, which sees the
     * components of {@code values} on that axis as a sequence: valueAt(i) is values[i].get(axis).
     */
    static void accumulate(ToDoubleFunction<DoubleSequence> term, Iterable<?> axes, Accumulator target, ControlPoint... values) {
        final double[] components = new double[values.length];
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            for (int i = 0; i < values.length; i++) {
                components[i] = values[i].get(axis);
            }
            target.setComponent(axis, term.applyAsDouble(DoubleSequence.of(components.clone())));
        }
    }

    /**
     * Sets each given axis of {@code target} to {@code f} of the components of {@code a} on that
     * axis. {@code target} may be {@code a}.
     */
    static void combineSingle(DoubleUnaryOperator f, Iterable<?> axes, Accumulator target, ControlPoint a) {
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            target.setComponent(axis, f.applyAsDouble(a.get(axis)));
        }
    }

    /**
     * Sets each given axis of {@code target} to {@code f} of the components of {@code a} and
     * {@code b} on that axis, e.g. f = (x, y) -> t * x + (1 - t) * y interpolates. {@code target}
     * may be one of the arguments.
     */
    static void combine(DoubleBinaryOperator f, Iterable<?> axes, Accumulator target, ControlPoint a, ControlPoint b) {
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            target.setComponent(axis, f.applyAsDouble(a.get(axis), b.get(axis)));
        }
    }

    /**
     * Sets each given axis of {@code target} to {@code f} of the components of {@code a},
     * {@code b} and {@code c} on that axis.
     */
    static void combineTriple(TernaryOperator f, Iterable<?> axes, Accumulator target, ControlPoint a, ControlPoint b, ControlPoint c) {
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            target.setComponent(axis, f.apply(a.get(axis), b.get(axis), c.get(axis)));
        }
    }

    /**
     * A function of three components, used by combineTriple.
     */
    @FunctionalInterface
    interface TernaryOperator {
        double apply(double x, double y, double z);
    }

    /**
     * The components an accumulator holds follow from its kind: x and y always, z for 3D
     * coordinates, w for homogeneous ones.
     */
    private static Axis[] axesOf(Accumulator a) {
        if (a instanceof TupleHashing) return new Axis[]{Axis.X, Axis.Y, Axis.Z, Axis.W};
        if (a instanceof HomogeneousPoint2) return new Axis[]{Axis.X, Axis.Y, Axis.W};
        if (a instanceof Coordinates) return new Axis[]{Axis.X, Axis.Y, Axis.Z};
        return new Axis[]{Axis.X, Axis.Y};
    }
}
