/*
 * Equivalence by reference identity; two nulls count as equal and equals is never called.
 */
package unnamed;

public class IdentityEquivalence implements Equivalence<Object> {

	@Override
	public boolean areEqual(Object o, Object o2) {
		return o == o2;
	}
}
