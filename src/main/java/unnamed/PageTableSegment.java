/*
 * Reads as many page entries as the section header's segmentIndexEntryCount, then maps a page
 * index to its stream position and size. dumpBody prints one line per entry.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

class PageTableSegment extends BaseSegment {
  private final List<PageEntry> entries;

  PageTableSegment(DwgReader rdr, SectionHeader sectionHeader, SegmentHeader header) {
    super(header);
    entries = new ArrayList<>();
    for (int i = 0; i < sectionHeader.segmentIndexEntryCount; i++) {
      entries.add(new PageEntry(rdr));
    }
  }

  PageEntry getEntry(int idx) {
    return entries.get(idx);
  }

  BitPosition getPageStream(BitPosition base, int idx) {
    // Entry offsets are bytes counted from the base passed in. An index out of range throws from
    // the list.
    return base.plusBytes(getEntry(idx).offset);
  }

  long getPageSize(int idx) {
    return entries.get(idx).size;
  }

  @Override
  protected void dumpBody(DumpWriter out) {
    for (int i = 0; i < entries.size(); i++) {
      PageEntry entry = entries.get(i);
      out.dump(String.format("[%2d]: %12d -> %d", i, entry.offset, entry.size));
    }
  }
}
