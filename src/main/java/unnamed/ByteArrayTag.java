package unnamed;

import de.torrino.drawing.DocumentException;

import java.util.Arrays;

/**
 * A tag with a list of bytes as a value.
 */
public final class ByteArrayTag extends Tag {
  /**
   * This array is private to the tag. It is copied on the way in and on the way out through
   * getBytes.
   */
  private final byte[] bytes;

  // Precomputed hex representation of every byte value
  private final static String[] hexDigits = new String[256];

  static {
    for (int i=0; i<hexDigits.length; i++) {
      // Two upper-case hex digits per byte value, e.g. 10 gives "0A" and 255 gives "FF".
      hexDigits[i] = String.format("%02X", i);
    }
  }

  /**
   * Creates a new tag with the given code and array of bytes.
   * The given array is copied.
   *
   * @param groupCode The group code of the new tag.
   * @param bytes The array with bytes.
   */
  public ByteArrayTag(short groupCode, byte[] bytes) {
    super(groupCode);
    // The caller's array is copied, so later changes to it do not reach the tag. A null array
    // throws before the code is checked.
    this.bytes = new byte[bytes.length];
    System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);

    // Check that this is a byte array data type
    final TagType groupType = getGroupType();
    // Only group codes of data type 5 accept a byte array. Any other code throws
    // DocumentException.
    if (groupType.getDataType() != 5)
      throw new DocumentException("err!GroupCode", Short.valueOf(groupCode), "BYTEARRAY");
  }

  @Override
  public Object getValue() {
    // ByteArrayValue keeps the array it is given, so this value shares the tag's array.
    return new ByteArrayValue(bytes);
  }

  @Override
  public void write(GroupWriter writer) {
    writer.writeBytes(getCode(), bytes);
  }


  /**
   * Returns the byte array as a copy.
   * Changing the array will not change the tag.
   *
   * @return A copy of the array this tag is containing.
   */
  public byte[] getBytesCopy() {
    return bytes.clone();
  }


  @Override
  public byte[] getBytes() {
    // Overrides Tag.getBytes so callers get a copy rather than the shared array.
    return getBytesCopy();
  }

  /**
   * Creates a group code tag from this, but with the given code.
   * Returns {@code this} if the code is equal to this code.
   *
   * @param code The requested code.
   * @return A matching tag.
   */
  @Override
  public Tag withCode(short code) {
    // The constructor copies the bytes again for the new tag.
    return code == getCode() ? this : new ByteArrayTag(code, bytes);
  }

  @Override
  public boolean equals(Object inOther) {
    // Any other object is compared by Tag.equals, using getValue.
    if (!(inOther instanceof ByteArrayTag))
      return super.equals(inOther);

    ByteArrayTag tmp = (ByteArrayTag) inOther;
    if (getCode() != tmp.getCode())
      return false;
    // Same code and the same bytes in the same order, compared by content.
    return Arrays.equals(bytes, tmp.bytes);
  }


  /**
   * Converts a byte array into a hex string
   * @param bytes The byte array to convert
   * @return a hex digit string, or {@code null} if {@code bytes} is {@code null}
   */
  public static String toHex(byte[] bytes)
  {
    if (bytes == null)
      return null;

    return toHex(bytes, 0, bytes.length);
  }

  /**
   * Converts a byte array into a hex string
   *
   * @param bytes  The byte array to convert
   * @param offset the offset where to start in bytes
   * @param length the length to extract
   * @return a hex digit string
   */
  public static String toHex(final byte[] bytes, int offset, int length)
  {
    // Two characters per byte. No range check is made; invalid offsets fail on array access.
    StringBuilder sb = new StringBuilder(2*length);
    for (int i = offset, n = offset+length; i < n; ++i) {
      // The mask maps negative bytes to 0–255, e.g. (byte) -1 gives 255 and then "FF".
      sb.append(hexDigits[bytes[i] & 0xff]);
    }
    return sb.toString();
  }
}
