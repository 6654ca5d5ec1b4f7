package unnamed;

/**
 * Common base of the BooleanIndexable implementations: content equality, hashing, ordering and
 * text come from AbstractBooleanVector.
 */
public abstract class AbstractBooleanIndexable extends AbstractBooleanVector implements BooleanIndexable {
}
