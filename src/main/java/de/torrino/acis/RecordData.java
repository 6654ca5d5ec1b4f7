/*
 * Describes how the payload after a tag byte is skipped or read.
 */
package de.torrino.acis;

import java.nio.ByteBuffer;

interface RecordData {
  void skip(ByteBuffer buffer);
  byte[] read(ByteBuffer buffer);
}
