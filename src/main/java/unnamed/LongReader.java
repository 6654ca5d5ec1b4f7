/*
 * Checks that the tag belongs to group 160, then wraps the tag's long as a signed 64-bit value.
 */
package unnamed;

import java.util.Map;

/**
 * Signed 64-bit value of group 160.
 */
final class LongReader extends AbstractValueReader<Long> {

    @Override
    public ParseResult<Long> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 160);
        return ParseResult.of(new Int64Value(tag.getLong()));
    }
}
