/*
 * Two-argument predicate that is false for any input, with shortcut combinators: and keeps this
 * object, or returns the other predicate wrapped, negation returns the shared always-true
 * constant.
 */
package unnamed;

import java.util.function.BiPredicate;

final class FalseBiPredicate implements BinaryPredicate<Object, Object> {

	@Override
	public boolean test(Object v, Object v2) {
		return false;
	}

	@Override
	public BinaryPredicate<Object, Object> andWith(BiPredicate<? super Object, ? super Object> other) {
		return this;
	}

	@Override
	public BinaryPredicate<Object, Object> orWith(BiPredicate<? super Object, ? super Object> other) {
		return BinaryPredicate.wrap(other);
	}

	@Override
	public BinaryPredicate<Object, Object> negate() {
		return ConstantPredicates.alwaysTrueBi;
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
	 * inverse and negate both yield the always-true two-argument constant.
	 */
	@Override
	public UnaryPredicate inverse() {
		return negate();
	}
}
