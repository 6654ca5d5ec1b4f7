/*
 * Bundles a hash function, an equality test and a canonicalizing function so hashed collections
 * can use custom key semantics.
 */
package unnamed;

import java.util.function.Function;

public class HashingStrategy<T> implements HashCodeFunction<T>, Equivalence<T> {
    /**
     * Both ready-made strategies use Function.identity, so canonicalizing leaves values unchanged.
     */
    private static final HashingStrategy<Object> defaultStrategy = new HashingStrategy(objectHash, Equivalence.DEFAULT, Function.identity());
    private static final HashingStrategy<Object> nullSafeStrategy = new HashingStrategy(nullSafeHash, Equivalence.NULL_SAFE, Function.identity());
    private final HashCodeFunction<? super T> hashing;
    private final EqualityPredicate<? super T, ? super T> equality;
    private final Function<T, T> canonicalizer;

    /**
     * All three functions are stored as given and are not checked for null.
     */
    public HashingStrategy(final HashCodeFunction<? super T> hashing, final EqualityPredicate<? super T, ? super T> equality, final Function<T, T> canonicalizer) {
        this.hashing = hashing;
        this.equality = equality;
        this.canonicalizer = canonicalizer;
    }

    /**
     * Delegates to the stored functions; a strategy's hash and equality must agree, meaning equal
     * values hash the same, for hashed collections to find entries.
     */
    public int getHashCode(final T input) {
        return hashing.getHashCode(input);
    }

    public boolean areEqual(final T first, final T second) {
        return equality.areEqual(first, second);
    }

    public T canonicalize(final T input) {
        return canonicalizer.apply(input);
    }


}
