package unnamed;

/**
 * An Iterable of Boolean that can also hand out its values unboxed.
 */
public interface BooleanIterable extends Iterable<Boolean> {

    BooleanIterator booleanIterator();
}
