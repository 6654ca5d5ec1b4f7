/*
 * Nine-argument function that also acts as a one-argument function over a Tuple9: apply(Object)
 * casts its argument and passes this function to the tuple's fold.
 */
package unnamed;

import java.util.function.Function;

@FunctionalInterface
public interface Function9<R, P1, P2, P3, P4, P5, P6, P7, P8, P9> extends Copier {

	R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8, P9 p9);

	default R applyWith(Tuple9<? extends P1, ? extends P2, ? extends P3, ? extends P4, ? extends P5, ? extends P6, ? extends P7, ? extends P8, ? extends P9> args) {
		return args.fold(this);
	}

	/**
	 * The returned function calls this one with all nine arguments, then feeds the result to
	 * after.
	 */
	default <T> Function9<T, P1, P2, P3, P4, P5, P6, P7, P8, P9> thenMap(Function<? super R, ? extends T> after) {
		return (p1, p2, p3, p4, p5, p6, p7, p8, p9) -> after.apply(this.apply(p1, p2, p3, p4, p5, p6, p7, p8, p9));
	}

	/**
	 * The standard andThen delegates to thenMap, so composing under either name behaves the same
	 * way.
	 */
	@Override
	default Function andThen(Function after) {
		return thenMap(after);
	}

	@Override
	default Object apply(Object o) {
		// Any argument that is not a Tuple9 throws ClassCastException before anything is applied.
		return applyWith((Tuple9) o);
	}
}
