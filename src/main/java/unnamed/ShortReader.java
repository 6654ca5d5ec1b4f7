/*
 * Wraps tag.getShort() in an Int16Value result once the tag has passed ValueType.checkGroup with a
 * fixed code.
 */
package unnamed;

import java.util.Map;

final class ShortReader extends AbstractValueReader<Short> {

    @Override
    public ParseResult<Short> parse(Tag tag, Map<String, Object> params) {
        ValueType.checkGroup(tag, (short) 70);
        return ParseResult.of(new Int16Value(tag.getShort()));
    }

}
