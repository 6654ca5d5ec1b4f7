/*
 * Nine-argument predicate that is false for any input; inverse returns the shared always-true
 * nine-argument constant, and negate returns that same object by delegating to inverse, so the two
 * always agree.
 */
package unnamed;

import java.util.function.Predicate;

final class FalsePredicate9 implements Predicate9<Object, Object, Object, Object, Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object v, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9) {
		return false;
	}

	@Override
	public Predicate9<Object, Object, Object, Object, Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysTrue9;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
