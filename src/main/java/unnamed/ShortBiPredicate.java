/*
 * Two-short predicate usable as a raw BinaryPredicate; test casts both arguments to Short and
 * unboxes them, so a null argument throws NullPointerException.
 */
package unnamed;

@FunctionalInterface
public interface ShortBiPredicate extends BinaryPredicate {

	boolean testShorts(short s, short s2);

	default boolean testBoxed(Short s, Short s2) {
		return testShorts(s, s2);
	}

	@Override
	default boolean test(Object s, Object s2) {
		return testBoxed((Short) s, (Short) s2);
	}
}
