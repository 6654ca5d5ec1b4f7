/*
 * Checks the tag's group with ValueType.checkGroup, then wraps its boolean in a BooleanValue;
 * context is unused.
 */
package unnamed;

import java.util.Map;

/**
 * Boolean value of group 291.
 */
final class BooleanPropertyReader extends AbstractValueReader<Boolean> {

    @Override
    public ParseResult<Boolean> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 291);
        return ParseResult.of(new BooleanValue(tag.getBoolean()));
    }
}
