/*
 * Builds one string from a run of tags. Code 3 tags are partial chunks gathered in a StringBuilder
 * kept in the context map, and a code 2 tag appends the last piece and completes the value. For 3
 * "ab", 3 "cd", 2 "ef" the result is "abcdef"; a lone code 2 tag yields its own text.
 */
package unnamed;

import java.util.Map;

final class StringConverter extends AbstractValueReader<String> {
    @Override
    public ParseResult<String> parse(Tag tag, Map<String, Object> context) {
        ValueType.checkGroup(tag, (short) 2, (short) 3);
        StringBuilder sb = (StringBuilder) context.get("STRING_BUILDER");
        if (tag.getCode() == 3) {
            if (sb == null) {
                sb = new StringBuilder();
                context.put("STRING_BUILDER", sb);
            }
            sb.append(tag.getStringValue());
            return ParseResult.empty();
        } else {
            String finalValue;
            if (sb != null) {
                sb.append(tag.getStringValue());
                finalValue = sb.toString();
                // Removing the builder makes the next string start empty.
                context.remove("STRING_BUILDER");
            } else {
                finalValue = tag.getStringValue();
            }
            return ParseResult.of(new StringValue(finalValue));
        }
    }
}
