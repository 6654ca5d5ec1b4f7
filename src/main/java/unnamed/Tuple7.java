package unnamed;

/**
 * Represents a n-ary tuple type.
 *
 * @param <T1>
 *            the type of the first (index 0) element
 * @param <T2>
 *            the type of the second (index 1) element
 * @param <T3>
 *            the type of the third (index 2) element
 * @param <T4>
 *            the type of the fourth (index 3) element
 * @param <T5>
 *            the type of the fifth (index 4) element
 * @param <T6>
 *            the type of the sixth (index 5) element
 * @param <T7>
 *            the type of the seventh (index 6) element
 */
public interface Tuple7<T1, T2, T3, T4, T5, T6, T7> {
	/**
	 * Retrieves the first (index 0) member of this tuple.
	 *
	 * @return the first (index 0) member of this tuple
	 */
	T1 first();

	/**
	 * Retrieves the second (index 1) member of this tuple.
	 *
	 * @return the second (index 1) member of this tuple
	 */
	T2 second();

	/**
	 * Retrieves the third (index 2) member of this tuple.
	 *
	 * @return the third (index 2) member of this tuple
	 */
	T3 third();

	/**
	 * Retrieves the fourth (index 3) member of this tuple.
	 *
	 * @return the fourth (index 3) member of this tuple
	 */
	T4 fourth();

	/**
	 * Retrieves the fifth (index 4) member of this tuple.
	 *
	 * @return the fifth (index 4) member of this tuple.
	 */
	T5 fifth();

	/**
	 * Retrieves the sixth (index 5) member of this tuple.
	 *
	 * @return the sixth (index 5) member of this tuple.
	 */
	T6 sixth();

	/**
	 * Retrieves the seventh (index 6) member of this tuple.
	 *
	 * @return the seventh (index 6) member of this tuple.
	 */
	T7 seventh();

	/**
	 * Each accessor is called exactly once, in index order, and the results go to folder. Its
	 * return value is passed through.
	 */
	default <T> T fold(final Function7<T, ? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7> folder) {
		return folder.apply(this.first(), this.second(), this.third(), this.fourth(), this.fifth(), this.sixth(),
			this.seventh());
	}

	default void accept(final Consumer7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7> consumer) {
		// The members go positionally to the consumer's apply method in index order.
		consumer.apply(this.first(), this.second(), this.third(), this.fourth(), this.fifth(), this.sixth(), this
			.seventh());
	}

	default boolean test(final Predicate7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7> predicate) {
		// The result is the predicate's answer for the seven members taken in index order.
		return predicate.test(this.first(), this.second(), this.third(), this.fourth(), this.fifth(), this.sixth(), this
			.seventh());
	}
}
