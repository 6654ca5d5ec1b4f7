/*
 * One-argument predicate that is false for any input, with shortcut combinators: and keeps this
 * object, or returns the other predicate wrapped, inverse returns the shared always-true constant.
 */
package unnamed;

import java.util.function.Predicate;

final class FalseUnaryPredicate implements UnaryPredicate<Object> {

	@Override
	public boolean test(Object v) {
		return false;
	}

	@Override
	public UnaryPredicate<Object> andWith(Predicate<? super Object> other) {
		return this;
	}

	@Override
	public UnaryPredicate<Object> orWith(Predicate<? super Object> other) {
		return UnaryPredicate.wrap(other);
	}

	@Override
	public UnaryPredicate<Object> inverse() {
		return ConstantPredicates.alwaysTrueUnary;
	}

	/**
	 * The raw Predicate overrides of or, negate and and route through orWith, inverse and andWith,
	 * so both interfaces give the same results.
	 */
	@Override
	public Predicate or(Predicate p) {
		return orWith(p);
	}

	@Override
	public Predicate negate() {
		return inverse();
	}

	@Override
	public Predicate and(Predicate p) {
		return andWith(p);
	}
}
