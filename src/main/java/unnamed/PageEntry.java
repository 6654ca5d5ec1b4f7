/*
 * One page entry, made of a 64-bit offset and a 32-bit size widened as unsigned.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

class PageEntry {
  final long offset;
  final long size;

  PageEntry(DwgReader rdr) {
    offset = rdr.readRawLongLong();
    size = NumericUtil.unsignedInt(rdr.readRawLong());
  }

  boolean hasSize() {
    return size > 0;
  }
}
