/*
 * Shared equivalence constants for equals, argument-swapped equals, and reference identity.
 */
package unnamed;

public final class Equivalences {

    public static final Equivalence<Object> equalsEquivalence = new EqualsEquivalence();
    /**
     * Calls the equals-based check with its arguments swapped, so areEqual(a, b) runs b.equals(a).
     */
    public static final Equivalence<Object> reversedEquivalence = new ReversedEquivalence<>(equalsEquivalence);
    public static final Equivalence<Object> identityEquivalence = new IdentityEquivalence();
}
