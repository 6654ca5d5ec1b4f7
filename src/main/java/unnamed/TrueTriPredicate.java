/*
 * Three-argument predicate that is true for any input; inverse returns the shared always-false
 * three-argument constant, and negate delegates to it.
 */
package unnamed;

import java.util.function.Predicate;

final class TrueTriPredicate implements TriPredicate<Object, Object, Object> {

	@Override
	public boolean test(Object x, Object y, Object z) {
		return true;
	}

	@Override
	public TriPredicate<Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysFalseTri;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
