/*
 * Reads the length prefix as a four-byte int in the buffer's byte order, leaving it signed.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

final class IntLengthData extends LengthPrefixedData {

  @Override
  protected int readLength(ByteBuffer buffer) {
    return buffer.getInt();
  }

}
