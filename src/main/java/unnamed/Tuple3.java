package unnamed;

/**
 * Represents a tuple of three values.
 *
 * @param <T1> the type of the first (index 0) element
 * @param <T2> the type of the second (index 1) element
 * @param <T3> the type of the third (index 2) element
 */
public interface Tuple3<T1, T2, T3> {
	/**
	 * @return the first (index 0) member of this tuple
	 */
	T1 getFirst();

	/**
	 * @return the second (index 1) member of this tuple
	 */
	T2 getSecond();

	/**
	 * @return the third (index 2) member of this tuple
	 */
	T3 getThird();

	/**
	 * The members go positionally to the consumer's apply method.
	 */
	default void consume(final Consumer3<? super T1, ? super T2, ? super T3> consumer) {
		consumer.apply(this.getFirst(), this.getSecond(), this.getThird());
	}

	/**
	 * Formats a tuple as its name followed by its members in parentheses, e.g. {@code Tuple3(a,b,c)}.
	 */
	static String formatTuple(final String name, final Tuple3<?, ?, ?> tuple) {
		return String.format("%s(%s,%s,%s)", name, tuple.getFirst(), tuple.getSecond(), tuple.getThird());
	}
}
