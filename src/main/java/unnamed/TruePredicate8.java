/*
 * Eight-argument predicate that is true for any input; inverse returns the shared always-false
 * eight-argument constant, and negate returns that same object by delegating to inverse, so both
 * agree.
 */
package unnamed;

import java.util.function.Predicate;

final class TruePredicate8 implements Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object x1, Object x2, Object x3, Object x4, Object x5, Object x6, Object x7, Object x8) {
		return true;
	}

	@Override
	public Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysFalse8;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
