package unnamed;

import java.util.Map;

/**
 * Base of the value codecs whose value is complete with a single group: nothing is left over
 * when the input ends.
 *
 * @param <T> the type of the value
 */
abstract class AbstractValueReader<T> implements ValueParser<T> {

    /**
     * The value was delivered by {@link #parse(Tag, Map)} already.
     *
     * @return always {@code null}
     */
    @Override
    public TypedHandle<T> finish(Map<String, Object> context) {
        return null;
    }
}
