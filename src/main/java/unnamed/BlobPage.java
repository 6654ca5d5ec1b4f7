/*
 * Holds one page of a blob that is split across segments. The constructor reads the page header
 * fields in a fixed order and then exactly pageDataSize payload bytes, and dumpBody prints them.
 * BlobReferenceRecord loads these pages and uses pageIndex, pageStartOffset and pageDataSize to
 * order and check them.
 */
package unnamed;

import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.DwgUtils;

/**
 * A Blob segment page.
 */
@SuppressWarnings("SpellCheckingInspection")
class BlobPage extends BaseSegment
{
  final long totalDataSize;
  final long pageStartOffset;
  final int pageIndex;
  final int pageCount;
  final long pageDataSize;
  final byte[] data;

  BlobPage(DwgReader reader, SegmentHeader header)
  {
    super(header);

    this.totalDataSize = reader.readRawLongLong();
    this.pageStartOffset = reader.readRawLongLong();
    this.pageIndex = reader.readRawLong();
    this.pageCount = reader.readRawLong();
    this.pageDataSize = reader.readRawLongLong();

    // The size becomes the array length below, so it must fit a Java array.
    if (this.pageDataSize < 0 || this.pageDataSize > Integer.MAX_VALUE) throw new DwgFormatException("Page too large: " + this.pageDataSize);

    this.data = new byte[(int)this.pageDataSize];
    reader.readBytes(this.data);
  }

  @Override
  protected void dumpBody(DumpWriter out)
  {
    out.dumpf("%s: %s", "totalDataSize", totalDataSize);
    out.dumpf("%s: %s", "pageStartOffset", pageStartOffset);
    out.dumpf("%s: %s", "pageIndex", pageIndex);
    out.dumpf("%s: %s", "pageCount", pageCount);
    out.dumpf("%s: %s", "pageDataSize", pageDataSize);
    out.dump(DwgUtils.toHexDump(this.data));
  }
}
