package unnamed;

/**
 * An Iterable of Short that can also hand out its values unboxed.
 */
public interface ShortIterable extends Iterable<Short> {

    ShortIterator shortIterator();
}
