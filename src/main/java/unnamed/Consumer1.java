/*
 * Consumer whose consume method only forwards to accept; noOpConsumer ignores its argument.
 */
package unnamed;

import java.util.function.Consumer;

@FunctionalInterface
public interface Consumer1<P> extends Consumer<P> {

	Consumer1<?> noOpConsumer = p -> {};

	default void consume(P p) {
		// invoke the actual consumer
		this.accept(p);
	}
}
