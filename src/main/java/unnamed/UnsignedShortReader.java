package unnamed;

import java.util.Map;

/**
 * Unsigned 16-bit value of group 71, kept in a short.
 */
final class UnsignedShortReader extends AbstractValueReader<Short> {

    @Override
    public ParseResult<Short> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 71);
        return ParseResult.of(new UInt16Value(tag.getShort()));
    }
}
