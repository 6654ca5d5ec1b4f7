/*
 * Represents a location in a bit stream as one count of bits from its start, with the byte and
 * bit-in-byte views derived from that count. Instances are immutable, so the arithmetic methods
 * return new positions. BitStream creates these from its read state and seeks back to them.
 */
package unnamed;

/**
 * Position in a bit stream, stored as the total number of bits.
 */
public final class BitPosition implements Comparable
{
  private final long bits;

  public BitPosition(long byteOffset, int bitOffset)
  {
    this(byteOffset*8 + bitOffset);
  }

  public BitPosition(long bits)
  {
    this.bits = bits;
  }

  public long getByteOffset()
  {
    return this.bits/8;
  }

  public int getBitIndex()
  {
    // Low three bits, 0 to 7: a count of 11 bits gives byte 1, bit 3.
    return (int)(bits & 7);
  }

  public BitPosition plus(long offset)
  {
    return new BitPosition(this.bits + offset);
  }

  public BitPosition plusBytes(long byteOffset)
  {
    return plus(byteOffset << 3);
  }

  public BitPosition alignToByte()
  {
    // Rounds up: 11 bits becomes 16, while 16 stays as it is.
    return getBitIndex() == 0 ? this : fromByteOffset(getByteOffset() + 1);
  }

  /**
   * Checks that this position lies on a byte boundary.
   *
   * @throws IllegalStateException if it lies inside a byte
   */
  public void checkByteAligned()
  {
    if (getBitIndex() != 0)
      throw new IllegalStateException("Position " + this + " is not on a byte boundary!");
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BitPosition that = (BitPosition)o;
    if (this.bits != that.bits) return false;
    return true;
  }

  public long getRawBits()
  {
    return this.bits;
  }

  @Override
  public int hashCode()
  {
    return (int)(bits ^ (bits >>> 32));
  }

  @Override
  public String toString()
  {
    // Prints byte:bit, so 11 bits shows as 1:3.
    return String.format("%d:%d", getByteOffset(), getBitIndex());
  }

  public int compareWith(BitPosition o)
  {
    return Long.compare(this.bits, o.bits);
  }

  public static BitPosition fromByteOffset(long byteOffset)
  {
    return new BitPosition(byteOffset << 3);
  }

  @Override
  public int compareTo(Object o)
  {
    // The cast makes any argument that is not a BitPosition fail with ClassCastException.
    return compareWith((BitPosition)o);
  }
}
