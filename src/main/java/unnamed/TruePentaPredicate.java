/*
 * Five-argument predicate that is true for any input; inverse returns the shared always-false
 * five-argument constant, and negate returns that same object through inverse.
 */
package unnamed;

import java.util.function.Predicate;

final class TruePentaPredicate implements QuintPredicate<Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object x1, Object x2, Object x3, Object x4, Object x5) {
		return true;
	}

	@Override
	public QuintPredicate<Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysFalsePenta;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
