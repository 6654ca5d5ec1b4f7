/*
 * Seven-argument consumer that can also act as a plain one-argument consumer of a Tuple7, by
 * passing itself to the tuple's accept method.
 */
package unnamed;

@FunctionalInterface
public interface Consumer7<P1, P2, P3, P4, P5, P6, P7> extends Consumer1 {

	Consumer7<?, ?, ?, ?, ?, ?, ?> noOpConsumer = (p1, p2, p3, p4, p5, p6, p7) -> {};

	void apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7);

	default void consumeWith(Tuple7<? extends P1, ? extends P2, ? extends P3, ? extends P4, ? extends P5, ? extends P6, ? extends P7> tuple) {
		tuple.accept(this);
	}

	@Override
	default void accept(Object o) {
		// Any argument that is not a Tuple7 throws ClassCastException before the consumer is
		// invoked.
		consumeWith((Tuple7) o);
	}
}
