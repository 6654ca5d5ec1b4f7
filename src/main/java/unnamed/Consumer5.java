/*
 * Five-argument consumer that can also act as a plain one-argument consumer of a Tuple5, by
 * passing itself to the tuple's consume method.
 */
package unnamed;

@FunctionalInterface
public interface Consumer5<P1, P2, P3, P4, P5> extends Consumer1 {

	Consumer5<?, ?, ?, ?, ?> noOpConsumer = (p1, p2, p3, p4, p5) -> {};

	void apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);

	default void consumeWith(Tuple5<? extends P1, ? extends P2, ? extends P3, ? extends P4, ? extends P5> tuple) {
		tuple.consume(this);
	}

	@Override
	default void accept(Object o) {
		// Any argument that is not a Tuple5 throws ClassCastException here.
		consumeWith((Tuple5) o);
	}
}
