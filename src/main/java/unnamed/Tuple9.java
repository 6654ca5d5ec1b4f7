package unnamed;

/**
 * Represents a tuple of nine values.
 *
 * @param <T1> the type of the first (index 0) element
 * @param <T2> the type of the second (index 1) element
 * @param <T3> the type of the third (index 2) element
 * @param <T4> the type of the fourth (index 3) element
 * @param <T5> the type of the fifth (index 4) element
 * @param <T6> the type of the sixth (index 5) element
 * @param <T7> the type of the seventh (index 6) element
 * @param <T8> the type of the eighth (index 7) element
 * @param <T9> the type of the ninth (index 8) element
 */
public interface Tuple9<T1, T2, T3, T4, T5, T6, T7, T8, T9> {
	T1 first();

	T2 second();

	T3 third();

	T4 fourth();

	T5 fifth();

	T6 sixth();

	T7 seventh();

	T8 eighth();

	T9 ninth();

	/**
	 * Each accessor is called once, in index order, and the results go to folder. Its return
	 * value is passed through.
	 */
	default <T> T fold(final Function9<T, ? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? super T9> folder) {
		return folder.apply(this.first(), this.second(), this.third(), this.fourth(), this.fifth(), this.sixth(), this.seventh(), this.eighth(), this.ninth());
	}

	/**
	 * The members go positionally to the consumer's apply method.
	 */
	default void apply(final Consumer9<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? super T9> consumer) {
		consumer.apply(this.first(), this.second(), this.third(), this.fourth(), this.fifth(), this.sixth(), this.seventh(), this.eighth(), this.ninth());
	}
}
