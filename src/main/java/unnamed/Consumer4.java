/*
 * Four-argument consumer that can also act as a plain one-argument consumer of a Tuple4, by
 * passing itself to the tuple's consume method.
 */
package unnamed;

@FunctionalInterface
public interface Consumer4<P1, P2, P3, P4> extends Consumer1 {

	Consumer4<?, ?, ?, ?> noOpConsumer = (p1, p2, p3, p4) -> {};

	void apply(P1 p1, P2 p2, P3 p3, P4 p4);

	default void consumeWith(Tuple4<? extends P1, ? extends P2, ? extends P3, ? extends P4> tuple) {
		tuple.consume(this);
	}

	@Override
	default void accept(Object o) {
		// Any argument that is not a Tuple4 throws ClassCastException.
		consumeWith((Tuple4) o);
	}
}
