package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * This enum contains the type codes for value data types.
 * For each type the converter for the corresponding entries is registered.
 */
public enum ValueType {
  /**
   * Invalid has a null codec, so getCodec returns null for it.
   */
  Invalid(null),
  Boolean(new BooleanPropertyReader()),
  Keyword(new KeywordReader()),
  Int8(new ByteReader()),
  Int16(new ShortReader()),
  Int32(new IntReader()),
  Int64(new LongReader()),
  UInt8(new UnsignedByteReader()),
  UInt16(new UnsignedShortReader()),
  UInt32(new UnsignedIntReader()),
  UInt64(new UnsignedLongReader()),
  Float32(new FloatReader()),
  Float64(new DoubleReader()),
  String(new StringConverter()),
  Stream(new StreamReader()),
  ByteArray(new ByteArrayAdapter()),
  ;

  private final ValueParser<?> codec;

  ValueType(ValueParser<?> codec) {
    this.codec = codec;
  }

  public ValueParser<?> getCodec() {
    return codec;
  }

  /**
   * Cached so fromCode does not copy values() on each call. Codes are ordinals, so reordering or
   * inserting constants changes how codes decode.
   */
  private static final ValueType[] VALUES = values();

  /**
   * Returns the enum constant of value code {@code code} or
   * {@link #Invalid} if {@code code} is out of the range.
   * @param code the integer value of the type
   * @return an enum constant
   */
  public static ValueType fromCode(int code) {
    // Negative codes, codes past the last constant, and code 0 all yield Invalid.
    return Accessors.getOrDefault(VALUES, code, Invalid);
  }

  /**
   * Checks whether the code of a given {@link Tag} entry is in the
   * list of codes. If the code matches none, a {@link DocumentException}
   * is thrown.
   * @param tag the tag entry
   * @param codes the list of codes to check for
   * @throws DocumentException if no match is found
   */
  static void checkGroup(Tag tag, short... codes) {
    // With no codes given, this always throws.
    short tagCode = tag.getCode();
    for (short code: codes) {
      if (code == tagCode) {
        return;
      }
    }
    throw new DocumentException("err!UnexpectedGroup", tagCode);
  }}
