/*
 * Four-argument predicate that is true for any input; inverse returns the shared always-false
 * four-argument constant, and negate delegates to inverse.
 */
package unnamed;

import java.util.function.Predicate;

final class TrueQuadPredicate implements QuadPredicate<Object, Object, Object, Object> {

	@Override
	public boolean test(Object x1, Object x2, Object x3, Object x4) {
		return true;
	}

	@Override
	public QuadPredicate<Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysFalseQuad;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
