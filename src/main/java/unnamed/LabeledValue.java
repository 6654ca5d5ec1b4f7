package unnamed;

/*
 * A pair whose first element is a text label and whose second element is the payload.
 */
public interface LabeledValue<T> extends OrderedPair {
    String text();

    T payload();

    /**
     * Overriding this changes what first() returns, because first() delegates here.
     */
    default String asText() { return text(); }

    @Override
    @SuppressWarnings({"unchecked"})
    default T second() { return payload(); }

    @Override default Object first() { return asText(); }
}
