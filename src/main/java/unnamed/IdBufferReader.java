/*
 * Reads an IDBUFFER object. After one raw byte is skipped, a bit-short count gives the number of
 * object handles that follow. Each handle is queued for later resolution into the buffer.
 */
package unnamed;

import de.torrino.ac.database.IdBuffer;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for IdBuffers.
 */
class IdBufferReader extends AbstractDbObjectReader<IdBuffer> {

  @Override
  protected IdBuffer createObject(DwgReader reader) {
    return new IdBuffer(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, IdBuffer buffer) {
    // Every handle in the list is read relative to the buffer's own object handle value.
    long ownerCode = buffer.getObjectHandle().getValue();
    // unused raw byte
    reader.readRawChar();
    int length = reader.readBitShort();
    // All handles share this one resolver, which passes each resolved context to
    // buffer.insertSorted.
    ResolveCallback sorter = buffer::insertSorted;
    // A count of zero or a negative value reads no handles.
    for (int i=0; i<length; ++i) {
      reader.readHandleAndAddResolver(ownerCode, sorter);
    }
  }

  @Override
  public String getObjectName() {
    return "IDBUFFER";
  }

  @Override
  public String getClassName() {
    return "AcDbIdBuffer";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
