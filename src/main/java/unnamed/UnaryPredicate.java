package unnamed;

import java.util.function.Predicate;

/**
 * A predicate of one value which can be combined with others and inverted.
 *
 * @param <T> the type of the tested value
 */
@FunctionalInterface
public interface UnaryPredicate<T> extends Predicate<T> {

	/**
	 * @return a predicate which accepts every value
	 */
	@SuppressWarnings("unchecked")
	static <T> UnaryPredicate<T> all() {
		return (UnaryPredicate<T>) ConstantPredicates.alwaysTrueUnary;
	}

	/**
	 * @return a predicate which accepts no value
	 */
	@SuppressWarnings("unchecked")
	static <T> UnaryPredicate<T> none() {
		return (UnaryPredicate<T>) ConstantPredicates.alwaysFalseUnary;
	}

	/**
	 * Returns the predicate itself if it already is a UnaryPredicate, otherwise a UnaryPredicate
	 * calling it.
	 */
	@SuppressWarnings("unchecked")
	static <T> UnaryPredicate<T> wrap(Predicate<? super T> predicate) {
		if (predicate instanceof UnaryPredicate) {
			return (UnaryPredicate<T>) predicate;
		}
		return predicate::test;
	}

	/**
	 * @return a predicate which accepts a value if this and other accept it; other is only
	 * called if this accepts
	 */
	default UnaryPredicate<T> andWith(Predicate<? super T> other) {
		return v -> test(v) && other.test(v);
	}

	/**
	 * @return a predicate which accepts a value if this or other accepts it; other is only
	 * called if this rejects
	 */
	default UnaryPredicate<T> orWith(Predicate<? super T> other) {
		return v -> test(v) || other.test(v);
	}

	/**
	 * @return a predicate which accepts exactly the values this one rejects
	 */
	default UnaryPredicate<T> inverse() {
		return v -> !test(v);
	}
}
