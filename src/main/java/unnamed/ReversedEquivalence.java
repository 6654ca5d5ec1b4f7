/*
 * Equivalence that calls its delegate with the two arguments swapped, which only changes results
 * when the delegate is asymmetric.
 */
package unnamed;

public class ReversedEquivalence<T> implements Equivalence<T> {

    private final Equivalence<T> delegate;

    public ReversedEquivalence(Equivalence<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean areEqual(T a, T b) {
        return delegate.areEqual(b, a);
    }
}
