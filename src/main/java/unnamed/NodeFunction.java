package unnamed;

/**
 * A function of three arguments, e.g. creating a list node from its list and its two neighbours.
 *
 * @param <R> the result type
 * @param <P1> the type of the first argument
 * @param <P2> the type of the second argument
 * @param <P3> the type of the third argument
 */
@FunctionalInterface
public interface NodeFunction<R, P1, P2, P3> {

	R apply(P1 p1, P2 p2, P3 p3);
}
