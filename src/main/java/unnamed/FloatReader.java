/*
 * Reads a tag as a 32-bit float value after checking its group.
 */
package unnamed;

import java.util.Map;

final class FloatReader extends AbstractValueReader<Float> {
    @Override
    public ParseResult<Float> parse(final Tag tag, final Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 41);
        // The tag's double is narrowed to float, so precision beyond float is lost.
        return ParseResult.of(new Float32Value((float) tag.getDouble()));
    }
}
