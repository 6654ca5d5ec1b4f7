/*
 * Payload codec for items of a byte count fixed at construction, such as the 1-, 2-, 4-, 8- and
 * 24-byte tags.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

class FixedSizeData implements RecordData {

  private final int size;

  FixedSizeData(int size) {
    this.size = size;
  }

  @Override
  public void skip(ByteBuffer buffer) {
    // Moves past the payload without bounds checks of its own; ByteBuffer.position throws if the
    // new position passes the limit.
    buffer.position(buffer.position()+size);
  }

  @Override
  public byte[] read(ByteBuffer buffer) {
    byte[] data = new byte[size];
    buffer.get(data);
    return data;
  }

}
