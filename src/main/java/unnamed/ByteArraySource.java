/*
 * Random-access byte source over an in-memory array, giving unsigned single bytes and bulk copies
 * that are cut off at the array's end.
 */
package unnamed;

import java.io.IOException;

/**
 * Byte source from {@code byte[]} array.
 */
public class ByteArraySource implements ByteSource {
  private final byte[] bytes;

  public ByteArraySource(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public int readByteAt(long idx) throws IOException {
    if (idx<0 || idx>=bytes.length) {
      throw new IOException(String.format("Invalid position %d!", idx));
    }
    // Masking with 0xFF yields 0..255, so a stored byte -1 reads as 255.
    return bytes[(int) idx] & 0xFF;
  }

  @Override
  public int readBytesAt(long idx, byte[] dst, int pos, int len) throws IOException {
    if (idx<0 || idx>=bytes.length) {
      throw new IOException(String.format("Invalid position %d!", idx));
    }
    // A read that runs past the end is shortened. With 10 bytes, idx 8 and len 5, only 2 bytes are
    // copied and 2 is returned.
    if (bytes.length - idx < len) {
      len = (int) (bytes.length - idx);
    }
    System.arraycopy(bytes, (int) idx, dst, pos, len);
    return len;
  }

  @Override
  public long size() {
    return bytes.length;
  }
}
