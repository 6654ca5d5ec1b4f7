package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.Dumpable;

import java.io.EOFException;

/**
 * Data records are either simple binary blobs or {@link BlobReferenceRecord references to multiple blobs}.
 */
interface DataRecord extends Dumpable
{
  /**
   * Read the data present in the data record from the {@link DwgReader DWG Reader stream}.
   *
   * @param reader the DWG data stream.
   * @param owner the dumper providing access to the blob pages.
   */
  void readFrom(DwgReader reader, DwgDumper owner) throws EOFException;

  /**
   * Retrieves the binary data belonging to this record.
   *
   * @return the (binary) data.
   */
  byte[] getData();
}
