package unnamed;

/**
 * Creates references of a given strength to some referent value.
 */
interface ReferenceFactory {
    /**
     * Wraps the specified referent into a reference.
     *
     * @param referent the referent
     * @return a reference to the referent
     */
    <T> Ref<T> makeReference(T referent);
}
