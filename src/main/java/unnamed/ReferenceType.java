package unnamed;

/**
 * an enum for the accepted reference types, each backed by an implementing
 * reference.
 */
public enum ReferenceType {
    /**
     * Soft and Weak references may return null from get once the garbage collector clears them.
     * Hard never does.
     */
    Hard(StrongRef::new),
    Soft(SoftRef::new),
    Weak(WeakRef::new);

    private final ReferenceFactory factory;

    ReferenceType(ReferenceFactory factory) {
        this.factory = factory;
    }

    /**
     * Packs a value into a reference of this kind.
     * @param value the referred object
     * @param <T>   the type parameter
     * @return  a wrapper object
     */
    public <T> Ref<T> wrap(T value) {
        // The reference strength depends only on the constant this is called on.
        return factory.makeReference(value);
    }

}
