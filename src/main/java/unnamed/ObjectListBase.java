package unnamed;

/**
 * Common base of the ObjectList implementations: content equality, hashing and text come from
 * AbstractImmutableCollection, element access from the subclass.
 */
abstract class ObjectListBase<T> extends AbstractPersistentList<T> implements ObjectList<T> {
}
