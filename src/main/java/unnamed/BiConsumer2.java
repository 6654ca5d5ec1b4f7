package unnamed;

import java.util.function.BiConsumer;

@FunctionalInterface
public interface BiConsumer2<P1, P2>
	 extends BiConsumer<P1, P2>, Consumer1
{
    BiConsumer2<?, ?> noOpBiConsumer = (v1, v2) -> {};

	default void consumeWith(OrderedPair<? extends P1, ? extends P2> pair) {
		pair.consume(this);
	}

	default void consumeBoth(P1 p1, P2 p2) {
		// invoke the actual consumer
		this.accept(p1, p2);
	}

	@Override
	default void accept(Object v) {
		// The single-argument form expects a OrderedPair; anything else throws ClassCastException.
		consumeWith((OrderedPair) v);
	}
}
