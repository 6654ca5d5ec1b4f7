/*
 * Three-argument predicate that is false for any input; inverse returns the shared always-true
 * three-argument constant, and negate delegates to it.
 */
package unnamed;

import java.util.function.Predicate;

final class FalseTriPredicate implements TriPredicate<Object, Object, Object> {

	@Override
	public boolean test(Object x, Object y, Object z) {
		return false;
	}

	@Override
	public TriPredicate<Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysTrueTri;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
