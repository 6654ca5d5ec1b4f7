package unnamed;

/**
 * Common base for immutable PersistentList implementations.
 */
public abstract class AbstractIndexable2<TT> extends AbstractImmutableCollection<TT>
                                                                implements PersistentList<TT> {


}
