package unnamed;

/**
 * A function of four arguments.
 *
 * @param <R> the result type
 */
@FunctionalInterface
public interface QuadFunction<R, P1, P2, P3, P4> {

	R apply(P1 p1, P2 p2, P3 p3, P4 p4);

	/**
	 * Fixes the first argument; the result takes the remaining three.
	 */
	default NodeFunction<R, P2, P3, P4> bindFirst(P1 p1) {
		return (p2, p3, p4) -> apply(p1, p2, p3, p4);
	}
}
