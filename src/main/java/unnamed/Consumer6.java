/*
 * Six-argument consumer that can also act as a plain one-argument consumer of a Tuple6, by passing
 * itself to the tuple's accept method.
 */
package unnamed;

@FunctionalInterface
public interface Consumer6<P1, P2, P3, P4, P5, P6> extends Consumer1 {

	Consumer6<?, ?, ?, ?, ?, ?> noOpConsumer = (p1, p2, p3, p4, p5, p6) -> {};

	void apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);

	default void consumeWith(Tuple6<? extends P1, ? extends P2, ? extends P3, ? extends P4, ? extends P5, ? extends P6> tuple) {
		tuple.accept(this);
	}

	@Override
	default void accept(Object o) {
		// Any argument that is not a Tuple6 throws ClassCastException before any consumer runs.
		consumeWith((Tuple6) o);
	}
}
