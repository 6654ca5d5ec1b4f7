package unnamed;

/**
 * An Iterable of Character that can also hand out its values unboxed.
 */
public interface CharIterable extends Iterable<Character> {

    CharIterator charIterator();
}
