package unnamed;

/**
 * This interface specifies in a very abstract way a reference to some
 * object which can be externally managed (for example by a cache).
 * <p>
 * Beware of reference cycles when using this interface.
 *
 * @param <T> the type of the referenced object
 */
@FunctionalInterface
public interface Ref<T> {

    /**
     * The static instance of Ref which always refers to a null value
     */
    public static final Ref<?> NULL_REF = new NullRef();

    /**
     * Returns a reference or <code>null</code> if the reference has been nulled
     *
     * @return the reference or <code>null</code>
     */
    T get();


    /**
     * use the extra function to return the static instance of the null ref.
     * Note that this can be recast to any type, making test like
     * this ((Ref<Object>)nullRef()).get()==null test as <b>true</b>
     */
    static <R> Ref<R> nullRef() {
        // The cast is unchecked. One instance serves every R because its get always returns null.
        return (Ref<R>) NULL_REF;
    }

    /**
     * @param refererent the reference to be used
     * @param <R>        the type of object referenced
     * @return the null ref for a <code>null</code> referent, otherwise a strong reference
     */
    static <R> Ref<R> of(R refererent) {
        // A null referent yields the shared NULL_REF instead of a new object. Any other value gets
        // a new StrongRef on each call.
        return refererent == null ? nullRef() : new StrongRef<>(refererent);
    }


}
