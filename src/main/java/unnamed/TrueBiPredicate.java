/*
 * Two-argument predicate that is true for any input, with shortcut combinators: or keeps this
 * object, and returns the other predicate wrapped, negation returns the shared always-false
 * constant.
 */
package unnamed;

import java.util.function.BiPredicate;

final class TrueBiPredicate implements BinaryPredicate<Object, Object> {

	@Override
	public boolean test(Object v, Object v2) {
		return true;
	}

	@Override
	public BinaryPredicate<Object, Object> andWith(BiPredicate<? super Object, ? super Object> other) {
		return BinaryPredicate.wrap(other);
	}

	@Override
	public BinaryPredicate<Object, Object> orWith(BiPredicate<? super Object, ? super Object> other) {
		return this;
	}

	@Override
	public BinaryPredicate<Object, Object> negate() {
		return ConstantPredicates.alwaysFalseBi;
	}

	/**
	 * The raw BiPredicate overrides route through orWith and andWith, so callers of the standard
	 * interface get the same shortcuts.
	 */
	@Override
	public BiPredicate or(BiPredicate p) {
		return orWith(p);
	}

	@Override
	public BiPredicate and(BiPredicate p) {
		return andWith(p);
	}

	/**
	 * inverse and negate both yield the always-false two-argument constant.
	 */
	@Override
	public UnaryPredicate inverse() {
		return negate();
	}
}
