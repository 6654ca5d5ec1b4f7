/*
 * Eight-argument function that also acts as a one-argument function over a Tuple8: apply(Object)
 * casts its argument and passes this function to the tuple's fold.
 */
package unnamed;

import java.util.function.Function;

@FunctionalInterface
public interface Function8<R, P1, P2, P3, P4, P5, P6, P7, P8> extends Copier {

	R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8);

	default R applyWith(Tuple8<? extends P1, ? extends P2, ? extends P3, ? extends P4, ? extends P5, ? extends P6, ? extends P7, ? extends P8> args) {
		return args.fold(this);
	}

	/**
	 * The returned function calls this one with all eight arguments, then feeds the result to
	 * after.
	 */
	default <T> Function8<T, P1, P2, P3, P4, P5, P6, P7, P8> thenMap(Function<? super R, ? extends T> after) {
		return (p1, p2, p3, p4, p5, p6, p7, p8) -> after.apply(this.apply(p1, p2, p3, p4, p5, p6, p7, p8));
	}

	/**
	 * The standard andThen delegates to thenMap, so composing under either name behaves the same.
	 */
	@Override
	default Function andThen(Function after) {
		return thenMap(after);
	}

	@Override
	default Object apply(Object o) {
		// Any argument that is not a Tuple8 throws ClassCastException.
		return applyWith((Tuple8) o);
	}
}
