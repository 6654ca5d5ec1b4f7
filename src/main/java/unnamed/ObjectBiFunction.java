package unnamed;

import java.util.function.BiFunction;

/**
 * A function of two object arguments.
 *
 * @param <R> the result type
 * @param <P1> the type of the first argument
 * @param <P2> the type of the second argument
 */
@FunctionalInterface
public interface ObjectBiFunction<R, P1, P2> extends BiFunction<P1, P2, R> {
}
