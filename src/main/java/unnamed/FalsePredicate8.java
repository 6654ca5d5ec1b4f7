/*
 * Eight-argument predicate that is false for any input; inverse returns the shared always-true
 * eight-argument constant, and negate returns that same object by delegating to inverse, so both
 * agree.
 */
package unnamed;

import java.util.function.Predicate;

final class FalsePredicate8 implements Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object v, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8) {
		return false;
	}

	@Override
	public Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysTrue8;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
