/*
 * Decodes the DWG bit-coded value forms on top of a BitStream. Each bit short, bit long and bit
 * double begins with a two-bit code that selects a full raw value, a one-byte value or a constant.
 * The raw forms assemble whole bytes in little-endian order. Subclasses add only the version check
 * from BitInput, and every read advances the one shared stream, so callers must request values in
 * exactly the order they were written.
 */
package unnamed;

import de.torrino.drawing.DocumentException;
import de.torrino.drawing.DwgFormatException;

/**
 * Base class for reading DWG bit-coded values from a bit stream.
 */
public abstract class AbstractBitReader implements BitInput
{
  protected final BitStream stream;

  protected AbstractBitReader(BitStream stream)
  {
    this.stream = stream;
  }

  public BitPosition getPosition()
  {
    return stream.getPosition();
  }

  public char readChar()
  {
    return (char)stream.readBits(8);
  }

  @Override
  public short readBitShort()
  {
    // readBits(2) yields only 0 to 3, so the default branch cannot be taken.
    switch (stream.readBits(2))
    {
      case 0: return readRawShort();
      // Code 1 stores a single unsigned byte, giving 0 to 255.
      case 1: return (short)readChar();
      case 2: return 0;
      case 3: return 256;
      default:
        throw new DwgFormatException("Can't reach here!");
    }
  }

  public short readRawShort()
  {
    int byte00 = stream.readBits(8);
    // The first byte is the low byte: bytes 0x34 0x12 give 0x1234.
    return (short)(stream.readBits(8) << 8 | byte00);
  }

  public int readRawLong()
  {
    int byte00 = stream.readBits(8);
    int byte01 = stream.readBits(8);
    int byte02 = stream.readBits(8);
    // Little-endian: bytes 01 02 03 04 give 0x04030201.
    return stream.readBits(8) << 24 | byte02<<16 | byte01<<8 | byte00;
  }

  @Override
  public int readBitLong()
  {
    switch (stream.readBits(2))
    {
      case 0: return readRawLong();
      case 1: return (short)readChar();
      case 2: return 0;
      case 3: throw new DocumentException("de.torrino.dwg.BitReader.err!InvalidValue", 3);
      default:
        throw new DwgFormatException("Can't reach here!");
    }
  }

  @Override
  public double readBitDouble()
  {
    switch (stream.readBits(2))
    {
      case 0: return readRawDouble();
      case 1: return 1.0;
      case 2: return 0.0;
      case 3: throw new DocumentException("de.torrino.dwg.BitReader.err!InvalidValue", 3);
      default:
        throw new DwgFormatException("Can't reach here!");
    }
  }

  public long readRawLongLong()
  {
    // Masking keeps a negative low word from sign-extending over the high half.
    long loWord = readRawLong() & 0xffffffffL;
    return loWord | (long)readRawLong() << 32;
  }

  @Override
  public double readRawDouble()
  {
    return Double.longBitsToDouble(readRawLongLong());
  }

  @Override
  public Vector3 readPoint3D()
  {
    // Reads x, y and z in that order, each with its own two-bit code.
    return new Point3DAlt(readBitDouble(), readBitDouble(), readBitDouble());
  }

  @Override
  public double readBitDoubleWithDefault(double defaultValue)
  {
    int bytesRequired;
    long validDefaults;

    // Codes 1 and 2 patch the default's bit pattern rather than replace it.
    switch (stream.readBits(2))
    {
      case 0: return defaultValue;
      case 1: bytesRequired = 4; validDefaults = 0xffffffff00000000L; break;
      case 2: bytesRequired = 6; validDefaults = 0xffff000000000000L; break;
      case 3: return readRawDouble();
      default:
        throw new DwgFormatException("Can't reach here!");
    }

    // keep the upper bytes of the default, replace the lower ones with the read bytes
    long result = Double.doubleToLongBits(defaultValue) & validDefaults;
    // Example with code 1, default 1.0 (bits 0x3FF0000000000000) and bytes 01 00 00 00: the upper
    // four bytes survive and the result bits are 0x3FF0000000000001.
    if (bytesRequired > 4)
    {
      // With six bytes, the two bytes for bits 32 to 47 come first in the stream, before the four
      // low bytes.
      result |= (long)stream.readBits(8)<<32;
      result |= (long)stream.readBits(8)<<40;
    }
    result |= stream.readBits(8);
    result |= (long)stream.readBits(8)<<8;
    result |= (long)stream.readBits(8)<<16;
    result |= (long)stream.readBits(8)<<24;
    return Double.longBitsToDouble(result);
  }
}
