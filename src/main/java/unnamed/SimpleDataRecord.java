/*
 * Holds a data record's payload as a byte array whose size is fixed at construction. readFrom
 * fills the whole array from the reader.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.DwgUtils;

/**
 * Trivial encapsulation of an array of bytes as a simple data record.
 */
class SimpleDataRecord implements DataRecord
{
  private final byte[] bytes;

  SimpleDataRecord(int size)
  {
    bytes = new byte[size];
  }

  @Override
  public void readFrom(DwgReader reader, DwgDumper owner)
  {
    reader.readBytes(bytes);
  }

  @Override
  public byte[] getData()
  {
    // Returns the internal array itself, so changes made by a caller show up in this record.
    return bytes;
  }

  @Override
  public void dump(DumpWriter out)
  {
    out.wrap("Simple Data Record",  structOut -> {
      structOut.dump(DwgUtils.toHexDump(bytes));
    });
  }
}
