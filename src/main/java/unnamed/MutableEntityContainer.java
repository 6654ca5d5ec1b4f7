package unnamed;

/**
 * Definition of the API for a mutable container.
 */
public interface MutableEntityContainer
        extends EntityContainer, Iterable<EntityContainer> {
    /**
     * Redeclared from EntityContainer with the same contract.
     */
    @Override
    EntityContainer[] getChildren();
    void add(EntityContainer group);

    void clear();
}
