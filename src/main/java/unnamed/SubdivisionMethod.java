/*
 * Four subdivision strategies, also exposed as a persistent list in declaration order.
 */
package unnamed;

public enum SubdivisionMethod {

    Direct,

    /**
     * Forward differences
     */
    ForwardDifferences,

    /**
     * Adaptive subdivision
     */
    Adaptively,

    Hybrid;

    public static final PersistentList<SubdivisionMethod> ALL = PersistentList.of(values());

}
