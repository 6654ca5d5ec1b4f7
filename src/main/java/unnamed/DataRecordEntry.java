package unnamed;

import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.Dumpable;

/**
 * An entry in a {@link DataRecordSection data record section}.
 * <p/>
 * Links a data record with its handle, also providing its local offset.
 */
class DataRecordEntry implements Dumpable
{
  long handle;
  long localOffset;
  /**
   * Null until the section reads the payload, which happens only when the header has object data
   * alignment.
   */
  DataRecord data;

  DataRecordEntry(DwgReader reader)
  {
    final int numDataBytes = reader.readRawLong();
    // An entry holds a size field, 4 skipped bytes, an 8-byte handle and a 4-byte offset. Any
    // other declared size is rejected.
    if (numDataBytes != 0x14) throw new DwgFormatException("Unexpected data record entry size: " + numDataBytes);
    // skipped 4 bytes
    reader.readRawLong();
    handle = reader.readRawLongLong();
    // unsigned 32-bit local offset
    localOffset = NumericUtil.unsignedInt(reader.readRawLong());
  }

  @Override
  public void dump(DumpWriter out)
  {
    out.wrap("Data Record Header", structOut -> {
      structOut.dumpf("%s: %s", "handle", ObjectHandle.toHexString(handle));
      structOut.dumpf("%s: %s", "localOffset", localOffset);
      if (data != null) data.dump(structOut);
    });
  }
}
