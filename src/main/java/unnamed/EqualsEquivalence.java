/*
 * Equivalence by equals, where two nulls are equal and null never equals non-null.
 */
package unnamed;

public class EqualsEquivalence implements Equivalence<Object> {

	@Override
	public boolean areEqual(Object o, Object o2) {
		return o == null ? (o2 == null) : o.equals(o2);
	}
}
