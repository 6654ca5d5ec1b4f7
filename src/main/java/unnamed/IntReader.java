/*
 * Wraps tag.getInt() in an Int32Value result once the tag has passed ValueType.checkGroup with a
 * fixed code.
 */
package unnamed;

import java.util.Map;

final class IntReader extends AbstractValueReader<Integer> {

    @Override
    public ParseResult<Integer> parse(Tag tag, Map<String, Object> params) {
        ValueType.checkGroup(tag, (short) 92);
        return ParseResult.of(new Int32Value(tag.getInt()));
    }

}
