/*
 * Copier that lets null through untouched: apply(null) returns null without calling applyNonNull,
 * so implementations only handle non-null values.
 */
package unnamed;

@FunctionalInterface
public interface NullSafeUnaryOperator<T> extends Copier<T,T> {

    T applyNonNull(T t);

    @Override
    default T apply(T t) {
        return applyIfNonNull(this, t);
    }

    static <U> U applyIfNonNull(NullSafeUnaryOperator<U> operator, U u) {
        return u != null ? operator.applyNonNull(u) : null;
    }
}
