/*
 * Reads the one-byte length prefix as an unsigned value.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

final class ByteLengthData extends LengthPrefixedData {

  @Override
  protected int readLength(ByteBuffer buffer) {
    int len = buffer.get();
    // Example: a byte of 0xC8 reads as -56 and becomes 200.
    if (len < 0) len += 256;
    return len;
  }

}
