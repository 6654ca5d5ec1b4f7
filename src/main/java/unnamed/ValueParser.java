package unnamed;

import java.util.Map;

/**
* Codecs translating DXF groups into typed values.
*/
public interface ValueParser<T> {

    /**
     * Called once per group with a map shared across the whole value, where the parser keeps its
     * partial state.
     */
    ParseResult<T> parse (Tag value, Map<String, Object> context);

    /**
     * Called once input ends; null means there is no value.
     */
    TypedHandle<T> finish (Map<String, Object> context);
}
