/*
 * Outcome of one ValueParser step: either no value yet, or a finished value, optionally marked
 * continued so the group that completed it is not consumed.
 */
package unnamed;

public class ParseResult<S> {

    /**
     * One shared empty instance serves every type parameter, since it holds no value.
     */
    private static final ParseResult<Object> EMPTY = new ParseResult<Object>(null, false);

    private final TypedHandle<S> value;

    /**
     * When set, AbstractValueContentHandler returns false for the group that produced the value.
     */
    private final boolean continued;

    private ParseResult (TypedHandle<S> value, boolean continued) {
        this.value = value;
        this.continued = continued;
    }

    public boolean isPresent () {
        // A result built by of(null) also counts as absent.
        return value != null;
    }

    public boolean isContinued () {
        return continued;
    }

    public TypedHandle<S> getValue () {
        return value;
    }

    public static <U> ParseResult<U> empty () {
        // Unchecked cast of the shared instance.
        return (ParseResult<U>) EMPTY;
    }

    public static <U> ParseResult<U> of (TypedHandle<U> value) {
        return new ParseResult<U>(value, false);
    }

    public static <U> ParseResult<U> ofContinued (TypedHandle<U> value) {
        return new ParseResult<U>(value, true);
    }
}
