/*
 * Payload codec for tags with no data, such as booleans and markers: nothing is consumed.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

import unnamed.EmptyArrays;

final class EmptyRecordData implements RecordData {

  @Override
  public void skip(ByteBuffer buffer) {
    // Nothing to skip
  }

  @Override
  public byte[] read(ByteBuffer buffer) {
    return EmptyArrays.EMPTY_BYTES;
  }

}
