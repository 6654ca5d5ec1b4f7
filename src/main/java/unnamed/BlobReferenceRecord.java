/*
 * Reads a blob reference header and its list of page segment references, then loads each
 * referenced page through the dumper and joins their payloads. readFrom must run before getData or
 * dump, since it fills every field they use. The pages are checked to cover the blob exactly,
 * which getData relies on when it copies them end to end.
 */
package unnamed;

import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Binary blob data as multiple {@link BlobPage pages}.
 */
class BlobReferenceRecord implements DataRecord
{
  /**
   * Pages can arrive in any segment order; sorting by this key restores payload order.
   */
  static final Comparator<BlobPage> BY_PAGE_INDEX = Comparator.comparingInt(page -> page.pageIndex);

  private long totalDataSize;
  private int pageCount;
  private int pageSize;
  private int lastPageSize;
  private List<SegmentInfo> pageInfos;
  private List<BlobPage> pages;

  @Override
  public void readFrom(DwgReader reader, DwgDumper owner) throws EOFException
  {
    final BitPosition startPosition = reader.getPosition();

    this.totalDataSize = reader.readRawLongLong();
    this.pageCount = reader.readRawLong();
    final int sectionSize = reader.readRawLong();
    this.pageSize = reader.readRawLong();
    this.lastPageSize = reader.readRawLong();
    // These two raw longs are read only to advance the reader.
    reader.readRawLong();
    reader.readRawLong();

    if (this.pageCount < 0) throw new DwgFormatException("Invalid blob page count: " + this.pageCount);

    this.pageInfos = new ArrayList<>();
    for (int i = 0; i < this.pageCount; i++)
    {
      SegmentInfo info = new SegmentInfo(reader);
      pageInfos.add(info);
    }

    final BitPosition endPosition = reader.getPosition();
    final long readBytes = endPosition.getByteOffset() - startPosition.getByteOffset();
    // A mismatch is only logged, and reading continues.
    if (readBytes != sectionSize) Debug.info("No match between assumed size and read size!");

    this.pages = new ArrayList<>(this.pageInfos.size());
    for (SegmentInfo pageInfo : this.pageInfos)
    {
      // Each page is loaded by its segment index; its segmentSize is not used here.
      pages.add(owner.loadBlob(reader, pageInfo.segmentIndex));
    }

    // Verification of what has been read
    Collections.sort(pages, BY_PAGE_INDEX);
    // Example: pages of 100 and 50 bytes must start at 0 and 100, and together must match a
    // totalDataSize of 150.
    long pageStart = 0;
    for (BlobPage page : this.pages)
    {
      if (pageStart != page.pageStartOffset) throw new DwgFormatException("Blob page ordering problem!");
      pageStart += page.pageDataSize;
    }
    if (pageStart != this.totalDataSize) throw new DwgFormatException("Blob pages total data count error!");
  }

  @Override
  public byte[] getData()
  {
    // Copy offsets are int, so the total must fit into one array.
    if (this.totalDataSize > Integer.MAX_VALUE) throw new DwgFormatException("Data too large: " + this.totalDataSize);
    byte[] result = new byte[(int)this.totalDataSize];

    int offset = 0;
    for (BlobPage page : pages)
    {
      byte[] data = page.data;
      // Each page array has pageDataSize bytes, and the checks in readFrom make those lengths add
      // up to the result length.
      System.arraycopy(data, 0, result, offset, data.length);
      offset += data.length;
    }

    return result;
  }

  @Override
  public void dump(DumpWriter out)
  {
    out.wrap("Blob Reference Data Record",  structOut -> {
      structOut.dumpf("%s: %s", "totalDataSize", this.totalDataSize);
      structOut.dumpf("%s: %s", "pageCount", this.pageCount);
      structOut.dumpf("%s: %s", "pageSize", this.pageSize);
      structOut.dumpf("%s: %s", "lastPageSize", this.lastPageSize);
      for (SegmentInfo segmentInfo : this.pageInfos)
      {
        segmentInfo.dump(structOut);
      }
    });
  }
}
