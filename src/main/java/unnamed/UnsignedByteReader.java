/*
 * Parses a tag into an unsigned 8-bit value after checking the tag's group against a fixed code.
 */
package unnamed;

import java.util.Map;

final class UnsignedByteReader extends AbstractValueReader<Byte> {

  @Override
  public ParseResult<Byte> parse(Tag tag, Map<String, Object> arguments) {
    ValueType.checkGroup(tag, (short) 282);
    // The byte cast keeps the low eight bits, so 300 becomes 44.
    return ParseResult.of(new UInt8Value((byte) tag.getShort()));
  }
}
