/*
 * Reads bit fields most significant bit first from a ByteSource, within a window of bit offsets
 * that are absolute in the source. A partly consumed byte is kept in bitBuffer with bitCount bits
 * left, while whole-byte reads go straight to the source and advance bytePos. Streams made by
 * slice share the same StreamContext, so a font map set through one of them is seen by all.
 */
package unnamed;

import de.torrino.ac.fonts.FontCharset;
import lombok.SneakyThrows;

import java.io.EOFException;

/**
 * Bit-level reader over a byte source.
 */
public class BitStream
{
  /**
   * MASKS[n] has the low n bits set: MASKS[0] is 0, MASKS[8] is 0xff and MASKS[32] is all ones.
   */
  private static final int[] MASKS = new int[33];
  static
  {
    int current = 0xffffffff;
    for (int i=32; i>=0; i--)
    {
      MASKS[i] = current;
      current >>>= 1;
    }
  }

  public static final int BYTE_MASK = MASKS[8];

  public static int mask(int size)
  {
    return MASKS[size];
  }

  /**
   * The bit offset where the bit stream starts.
   */
  private final long startOffset;

  /**
   * The bit offset where the bit stream ends.
   */
  private final long endOffset;

  private final StreamContext source;

  // --- read state ---
  private long bytePos;
  /**
   * Holds only the not yet consumed low bits of the last fetched byte.
   */
  private int bitBuffer;
  private int bitCount = 0;

  public BitStream(StreamContext source, long startOffset, long endOffset) throws EOFException
  {
    this.source = source;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    seek(new BitPosition(startOffset));
  }

  public BitStream slice(long startOffset, long size) throws EOFException
  {
    return new BitStream(this.source, startOffset, startOffset + size);
  }

  public void setFontMap(FontCharset fontMap)
  {
    source.fontMap = fontMap;
  }

  public FontCharset getFontMap()
  {
    return source.fontMap;
  }

  public String decodeText(byte[] buffer, int offset, int length)
  {
    return source.fontMap.decode(buffer, offset, length);
  }

  /**
   * Drops the rest of the current byte so the next read starts on a byte boundary, and returns how
   * many bits were skipped, which is 0 if the stream was already aligned.
   */
  public int consumePendingBits()
  {
    int result = bitCount;
    bitCount = 0;
    return result;
  }

  /**
   * Lombok lets the checked EOFException escape without being declared.
   */
  @SneakyThrows
  protected int readByte()
  {
    // bytePos counts bytes while endOffset counts bits, hence the factor 8.
    if (8*this.bytePos >= this.endOffset)
      throw new EOFException("Trying to read after end of bit stream!");

    final int slice = this.source.source.readByteAt(this.bytePos++);

    if (slice < 0)
    {
      throw new EOFException();
    }

    return slice;
  }

  /**
   * Reads multiple bytes from the stream.
   *
   * @param buffer the buffer to write to.
   * @param offset the offset (start position) in the buffer to write to.
   * @param length the number of bytes to write.
   */
  @SneakyThrows
  public void readBytes(byte[] buffer, int offset, int length)
  {
    if (length == 0) return;

    // Byte-aligned reads copy in bulk; otherwise each byte is built from two partial source bytes
    // through readBits.
    if (this.bitCount == 0)
    {
      if (8 * (this.bytePos + length) > this.endOffset)
        throw new EOFException("Trying to read after end of bit stream!");
      for (int totalCount=0;;)
      {
        int readCount = this.source.source.readBytesAt(this.bytePos, buffer, offset, length - totalCount);
        // A source that returns no bytes would otherwise make this loop spin forever.
        if (readCount == 0) throw new EOFException();
        this.bytePos += readCount;
        offset += readCount;
        totalCount += readCount;
        if (totalCount >= length) break;
      }
    }
    else
    {
      for (int i = 0; i < length; i++)
      {
        buffer[offset + i] = (byte)readBits(8);
      }
    }
  }

  public int readBits(int bitCount)
  {
    assert bitCount >= 0 && bitCount <= 32;
    int result = 0;
    if (this.bitCount > 0)
    {
      // check whether we have enough in the input buffer
      if (bitCount == this.bitCount)
      {
        this.bitCount = 0;
        return this.bitBuffer;
      }

      if (bitCount < this.bitCount)
      {
        // Example: with buffer 0b101 holding 3 bits, asking for 2 gives (0b101 >>> 1) & 0b11 =
        // 0b10 and leaves 0b1 pending.
        result = (bitBuffer >>> this.bitCount-bitCount) & mask(bitCount);
        this.bitCount -= bitCount;
        this.bitBuffer &= mask(this.bitCount);
        return result;
      }

      // The pending bits become the high part of the result, and the rest is read below.
      result = this.bitBuffer;
      bitCount -= this.bitCount;
      this.bitCount = 0;
    }

    for (;;)
    {
      if (bitCount < 8) break;
      result = (result << 8) | readByte();
      bitCount -= 8;
    }

    if (bitCount > 0)
    {
      this.bitBuffer = readByte();
      // Takes the top bitCount bits of the new byte and keeps the remainder buffered.
      result = (result << bitCount) | ((this.bitBuffer >>> 8-bitCount) & mask(bitCount));
      this.bitCount = 8 - bitCount;
      this.bitBuffer &= mask(this.bitCount);
    }

    return result;
  }

  public BitPosition getPosition()
  {
    // With bits pending, the byte at bytePos - 1 is only partly read: 3 bits left means 5 are
    // consumed, giving position (bytePos - 1):5.
    return bitCount > 0 ? new BitPosition(bytePos - 1, 8 - bitCount) : new BitPosition(bytePos, 0);
  }

  public void seek(BitPosition position) throws EOFException
  {
    long rawPosition = position.getRawBits();
    if (rawPosition < this.startOffset)
      throw new EOFException("Trying to position before start of bit stream!");
    if (rawPosition > this.endOffset)
      throw new EOFException("Trying to position after end of bit stream!");
    this.bytePos = position.getByteOffset();
    this.bitCount = 0;
    // Reading and discarding the leading bits leaves the stream mid-byte at the exact bit.
    if (position.getBitIndex() != 0) readBits(position.getBitIndex());
  }
}
