package unnamed;

import java.io.IOException;

/**
 * Random access by absolute byte position. BitStream treats a negative single-byte result, or a
 * zero bulk count, as end of data.
 */
public interface ByteSource
{
  /**
   * Reads a single byte from the given position.
   *
   * @param position the position, starting with 0, e.g. {@code 1} for the second byte, etc.
   * @return the read byte, or a negative value if no byte is available.
   */
  int readByteAt(long position) throws IOException;

  /**
   * Reads multiple bytes from the given position.
   *
   * @param position the position, starting with 0, e.g. {@code 1} for the second byte, etc.
   * @param buffer the buffer to write the read bytes to.
   * @param offset the offset in the target buffer to start the writing at.
   * @param length the number of bytes to read.
   * @return the actual number of bytes read.
   */
  int readBytesAt(long position, byte[] buffer, int offset, int length) throws IOException;

  long size() throws IOException;
}
