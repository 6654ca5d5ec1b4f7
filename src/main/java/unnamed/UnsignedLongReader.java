/*
 * Wraps the tag's long in a UInt64Value once ValueType.checkGroup has accepted the tag.
 */
package unnamed;

import java.util.Map;

final class UnsignedLongReader extends AbstractValueReader<Long> {
    @Override
    public ParseResult<Long> parse(Tag tag, Map<String, Object> metaTags) {
        ValueType.checkGroup(tag, (short) 320);

        return ParseResult.of(new UInt64Value(tag.getLong()));
    }
}
