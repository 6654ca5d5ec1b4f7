/*
 * Reads the two-byte length prefix as an unsigned value.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

final class ShortLengthData extends LengthPrefixedData {

  @Override
  protected int readLength(ByteBuffer buffer) {
    int len = buffer.getShort();
    // Example: 0xFFFF reads as -1 and becomes 65535.
    if (len < 0) len += 65536;
    return len;
  }

}
