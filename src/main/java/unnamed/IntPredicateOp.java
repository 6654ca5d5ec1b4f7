package unnamed;

import java.util.function.IntPredicate;

@FunctionalInterface
public interface IntPredicateOp extends IntPredicate {

	/**
	 * The standard test routes here, so implementations supply only testInt.
	 */
	@Override
	default boolean test(int v) {
		return testInt(v);
	}

	boolean testInt(int v);
}
