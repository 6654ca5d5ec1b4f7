package unnamed;

/**
 * Represents a tuple of five values.
 *
 * @param <T1> the type of the first (index 0) element
 * @param <T2> the type of the second (index 1) element
 * @param <T3> the type of the third (index 2) element
 * @param <T4> the type of the fourth (index 3) element
 * @param <T5> the type of the fifth (index 4) element
 */
public interface Tuple5<T1, T2, T3, T4, T5> {
	T1 getFirst();

	T2 getSecond();

	T3 getThird();

	T4 getFourth();

	T5 getFifth();

	/**
	 * The members go positionally to the consumer's apply method.
	 */
	default void consume(final Consumer5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5> consumer) {
		consumer.apply(this.getFirst(), this.getSecond(), this.getThird(), this.getFourth(), this.getFifth());
	}
}
