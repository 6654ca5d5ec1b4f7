/*
 * Base class joining the immutable collection base with the PersistentList interface, adding no
 * members of its own.
 */
package unnamed;

public abstract class AbstractPersistentList<TT> extends AbstractImmutableCollection<TT>
                                                                implements PersistentList<TT> {


}
