package unnamed;

/**
 * A mini class for a value with a byte array.
 */
public class ByteArrayValue {

  /** The contained bytes. */
  private final byte[] bytes;

  ByteArrayValue(byte[] bytes) {
    // The array is stored without a copy.
    this.bytes = bytes;
  }

  @Override
  public String toString() {
    // Hex text, e.g. {0x1F, (byte) 0xA0} gives "1FA0". A null array gives null.
    return ByteArrayTag.toHex(bytes);
  }

  public byte[] getBytes() {
    return bytes;
  }
}
