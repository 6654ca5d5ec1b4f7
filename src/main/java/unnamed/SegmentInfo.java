/*
 * Reads a segment reference as two raw longs, the index and then the size, and dumps them.
 * BlobReferenceRecord uses the index to load a blob page.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.Dumpable;

/**
 * Reference to a segment.
 */
@SuppressWarnings("SpellCheckingInspection")
class SegmentInfo implements Dumpable
{
  final int segmentIndex;
  final int segmentSize;

  SegmentInfo(DwgReader reader)
  {
    // The field order here must match the stream order.
    this.segmentIndex = reader.readRawLong();
    this.segmentSize = reader.readRawLong();
  }

  @Override
  public void dump(DumpWriter out)
  {
    out.wrap("Page Info", structOut -> {
      structOut.dumpf("%s: %s", "segmentIndex", this.segmentIndex);
      structOut.dumpf("%s: %s", "segmentSize", this.segmentSize);
    });
  }
}
