package unnamed;

import java.util.function.BiPredicate;

/**
 * A predicate of two values. As a predicate of one value it tests the two members of a
 * {@link OrderedPair}.
 *
 * @param <T> the type of the first value
 * @param <U> the type of the second value
 */
@FunctionalInterface
public interface BinaryPredicate<T, U> extends BiPredicate<T, U>, UnaryPredicate<Object> {

	/**
	 * Returns the predicate itself if it already is a BinaryPredicate, otherwise a BinaryPredicate
	 * calling it.
	 */
	@SuppressWarnings("unchecked")
	static <T, U> BinaryPredicate<T, U> wrap(BiPredicate<? super T, ? super U> predicate) {
		if (predicate instanceof BinaryPredicate) {
			return (BinaryPredicate<T, U>) predicate;
		}
		return predicate::test;
	}

	/**
	 * The argument must be a OrderedPair; other types throw ClassCastException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	default boolean test(Object pair) {
		final OrderedPair<? extends T, ? extends U> members = (OrderedPair<? extends T, ? extends U>) pair;
		return test(members.first(), members.second());
	}

	/**
	 * @return a predicate which accepts two values if this and other accept them; other is only
	 * called if this accepts
	 */
	default BinaryPredicate<T, U> andWith(BiPredicate<? super T, ? super U> other) {
		return (t, u) -> test(t, u) && other.test(t, u);
	}

	/**
	 * @return a predicate which accepts two values if this or other accepts them; other is only
	 * called if this rejects
	 */
	default BinaryPredicate<T, U> orWith(BiPredicate<? super T, ? super U> other) {
		return (t, u) -> test(t, u) || other.test(t, u);
	}

	@Override
	default BinaryPredicate<T, U> negate() {
		return (t, u) -> !test(t, u);
	}

	/**
	 * Same as {@link #negate()}.
	 */
	@Override
	default UnaryPredicate<Object> inverse() {
		return negate();
	}
}
