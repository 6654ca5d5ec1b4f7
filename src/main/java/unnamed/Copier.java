package unnamed;

import java.util.function.Function;

/**
 * A function which makes a value of type {@code R} out of a value of type {@code P}: a copy, a
 * view, a conversion or a new object built from it.
 *
 * @param <R> the result type
 * @param <P> the parameter type
 */
@FunctionalInterface
public interface Copier<R, P> extends Function<P, R> {
}
