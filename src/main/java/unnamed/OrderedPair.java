package unnamed;

import java.util.function.BiConsumer;

/**
 * An ordered pair of two values.
 *
 * @param <S> the type of the first value
 * @param <T> the type of the second value
 */
public interface OrderedPair<S, T> {

    S first();

    T second();

    /**
     * Passes both values, first and second, to the consumer.
     */
    default void consume(BiConsumer<? super S, ? super T> consumer) {
        consumer.accept(first(), second());
    }
}
