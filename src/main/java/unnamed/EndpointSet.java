package unnamed;

import java.util.Objects;
import java.util.function.Function;

/**
 * A derivative at one parameter: a single value where the curve is smooth, or the pair of the
 * values from the left (first) and from the right (second) where it is not. A single value answers
 * both first() and second().
 */
public final class EndpointSet<D> {
    private final D first;
    private final D second;

    private EndpointSet(D first, D second) {
        this.first = first;
        this.second = second;
    }

    public static <D> EndpointSet<D> single(D value) {
        return new EndpointSet<>(value, null);
    }

    /**
     * Equal values give a single set.
     */
    public static <D> EndpointSet<D> of(D left, D right) {
        return Objects.equals(left, right) ? single(left) : new EndpointSet<>(left, right);
    }

    public D first() {
        return first;
    }

    public D second() {
        return second == null ? first : second;
    }

    public boolean isPair() {
        return second != null;
    }

    public <E> EndpointSet<E> map(Function<? super D, ? extends E> mapper) {
        return isPair() ? of(mapper.apply(first), mapper.apply(second)) : single(mapper.apply(first));
    }

    /**
     * The derivatives mapped by the transformation, staying in the dimension's vector type.
     */
    @SuppressWarnings("unchecked")
    public <E extends ControlPoint> EndpointSet<E> transformWith(Dimension<?, ?, E, ?, ?> dimension, Transform transform) {
        return map(d -> dimension.transformVector(transform, (E) d));
    }

    /**
     * The derivatives mapped by the transformation into 3-D vectors.
     */
    @SuppressWarnings("unchecked")
    public <E extends ControlPoint> EndpointSet<Vector3> derivativeWith(Dimension<?, ?, ?, ?, E> dimension, Transform transform) {
        return map(d -> dimension.transformToVector(transform, (E) d));
    }

    /**
     * The derivatives mapped by the affine map into plane vectors.
     */
    @SuppressWarnings("unchecked")
    public <E extends ControlPoint> EndpointSet<Vector2> valueWith(Dimension<?, ?, ?, ?, E> dimension, AffineMap map) {
        final Transform transform = map.toTransform();
        return map(d -> dimension.transformToVector(transform, (E) d).toVector2());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EndpointSet)) {
            return false;
        }
        final EndpointSet<?> other = (EndpointSet<?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return isPair() ? "[" + first + ", " + second + "]" : String.valueOf(first);
    }
}
