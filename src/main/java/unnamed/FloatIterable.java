package unnamed;

/**
 * An Iterable of Float that can also hand out its values unboxed.
 */
public interface FloatIterable extends Iterable<Float> {

    FloatIterator floatIterator();
}
