/*
 * Checks the tag's group, then reads its short and narrows it to a byte for an Int8Value.
 */
package unnamed;

import java.util.Map;

final class ByteReader extends AbstractValueReader<Byte> {

	@Override
	public ParseResult<Byte> parse(Tag tag, Map<String, Object> cache) {
		ValueType.checkGroup(tag, (short) 281);
		// The cast keeps only the low 8 bits, so a short of 300 becomes 44.
		var b = (byte) tag.getShort();

		return ParseResult.of(new Int8Value(b));
	}
}
