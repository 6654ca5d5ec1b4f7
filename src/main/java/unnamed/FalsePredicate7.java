/*
 * Seven-argument predicate that is false for any input; inverse returns the shared always-true
 * seven-argument constant, and negate returns that same object by delegating to inverse.
 */
package unnamed;

import java.util.function.Predicate;

final class FalsePredicate7 implements Predicate7<Object, Object, Object, Object, Object, Object, Object> {

	@Override
	public boolean test(Object v, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7) {
		return false;
	}

	@Override
	public Predicate7<Object, Object, Object, Object, Object, Object, Object> inverse() {
		return ConstantPredicates.alwaysTrue7;
	}

	@Override
	public Predicate negate() {
		return inverse();
	}
}
