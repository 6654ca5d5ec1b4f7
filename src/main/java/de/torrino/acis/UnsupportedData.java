/*
 * Payload codec for a tag it does not handle: skip and read both throw, so any scan reaching that
 * tag fails, including skipRecord and readSubtype.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

final class UnsupportedData implements RecordData {

  @Override
  public void skip(ByteBuffer buffer) {
    throw new UnsupportedFeatureException("Unsupported tag 22!");
  }

  @Override
  public byte[] read(ByteBuffer buffer) {
    throw new UnsupportedFeatureException("Unsupported tag 22!");
  }

}
