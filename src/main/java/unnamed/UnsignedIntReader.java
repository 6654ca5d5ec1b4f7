package unnamed;

import java.util.Map;

/**
 * Unsigned 32-bit value of group 93, kept in an int.
 */
final class UnsignedIntReader extends AbstractValueReader<Integer> {

    @Override
    public ParseResult<Integer> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 93);
        return ParseResult.of(new UInt32Value(tag.getInt()));
    }
}
