/*
 * Six-argument predicate that is false for any input; inverse returns the shared always-true
 * six-argument constant, and negate returns that same object through inverse.
 */
package unnamed;

import java.util.function.Predicate;

final class FalsePredicate6 implements Predicate6<Object, Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object v, Object v2, Object v3, Object v4, Object v5, Object v6) {
		return false;
	}

	@Override
	public Predicate6<Object, Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysTrue6;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
