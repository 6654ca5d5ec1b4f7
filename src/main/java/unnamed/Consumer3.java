/*
 * Three-argument consumer that can also act as a plain one-argument consumer of a Tuple3, by
 * passing itself to the tuple's consume method.
 */
package unnamed;

@FunctionalInterface
public interface Consumer3<P1, P2, P3> extends Consumer1 {

	Consumer3<?, ?, ?> noOpConsumer = (p1, p2, p3) -> {};

	void apply(P1 p1, P2 p2, P3 p3);

	default void consumeWith(Tuple3<? extends P1, ? extends P2, ? extends P3> tuple) {
		tuple.consume(this);
	}

	@Override
	default void accept(Object o) {
		// A non-Tuple3 argument throws ClassCastException.
		consumeWith((Tuple3) o);
	}
}
