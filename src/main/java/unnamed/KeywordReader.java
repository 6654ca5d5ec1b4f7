/*
 * Turns a tag into a Token holding the tag's string, after checking its group.
 */
package unnamed;

import java.util.Map;

/**
 * Keyword value of group 0.
 */
final class KeywordReader extends AbstractValueReader<String> {

    @Override
    public ParseResult<String> parse(Tag tag, Map<String, Object> context) {
        // The group is checked first, so getString runs only on an accepted tag.
        ValueType.checkGroup(tag, (short) 0);
        return ParseResult.of(new Token(tag.getString()));
    }
}
