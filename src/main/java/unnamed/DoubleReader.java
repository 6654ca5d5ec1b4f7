/*
 * Reads a tag's double as a DoubleValue parse result, after checking the tag against group 40.
 */
package unnamed;

import java.util.Map;

/**
 * Double value of group 40.
 */
final class DoubleReader extends AbstractValueReader<Double> {

    @Override
    public ParseResult<Double> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 40);
        return ParseResult.of(new DoubleValue(tag.getDouble()));
    }
}
