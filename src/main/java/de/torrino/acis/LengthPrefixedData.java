/*
 * Payload codec for items whose byte count comes before them. Subclasses decide only how that
 * count is read; skip and read both consume the prefix and then the counted bytes.
 */
package de.torrino.acis;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import unnamed.EmptyArrays;

abstract class LengthPrefixedData implements RecordData {

  protected LengthPrefixedData() {
  }

  @Override
  public void skip(ByteBuffer buffer) {
    int len = readLength(buffer);
    buffer.position(buffer.position() + len);
  }

  @Override
  public byte[] read(ByteBuffer buffer) {
    int len = readLength(buffer);
    // A length of zero, or a negative value from the signed int prefix, returns the empty array
    // and consumes only the prefix.
    if (len > 0) {
      if (len > buffer.remaining()) {
        throw new BufferUnderflowException();
      }
      byte[] data = new byte[len];
      buffer.get(data);
      return data;
    }
    return EmptyArrays.EMPTY_BYTES;
  }

  protected abstract int readLength(ByteBuffer buffer);

}
