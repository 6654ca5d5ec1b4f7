/*
 * Reads the fixed section header as fourteen consecutive raw values stored as int fields. dump
 * writes them under a SectionHeader heading. The constructor's read order is the on-disk order, so
 * the reads must not be rearranged. segmentIndexEntryCount sets how many page entries
 * PageTableSegment reads.
 */
package unnamed;

import de.torrino.ac.io.dwg.Dumpable;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

class SectionHeader implements Dumpable {
  final int fileSignature;
  final int fileHeaderSize;
  final int unknown1;
  final int version;
  final int unknown2;
  final int storageRevision;
  final int segmentIndexOffset;
  final int segmentIndexUnknown;
  final int segmentIndexEntryCount;
  final int schemaIndexSegmentIndex;
  final int dataIndexSegmentIndex;
  final int searchSegmentIndex;
  final int reserved;
  final int fileSize;

  SectionHeader(DwgReader rdr) {
    // Raw reads need byte alignment, so the position is checked before the first field is read.
    rdr.getPosition().checkByteAligned();
    fileSignature = rdr.readRawLong();
    fileHeaderSize = rdr.readRawLong();
    unknown1 = rdr.readRawLong();
    version = rdr.readRawLong();
    unknown2 = rdr.readRawLong();
    storageRevision = rdr.readRawLong();
    segmentIndexOffset = rdr.readRawLong();
    segmentIndexUnknown = rdr.readRawLong();
    segmentIndexEntryCount = rdr.readRawLong();
    schemaIndexSegmentIndex = rdr.readRawLong();
    dataIndexSegmentIndex = rdr.readRawLong();
    searchSegmentIndex = rdr.readRawLong();
    reserved = rdr.readRawLong();
    fileSize = rdr.readRawLong();
  }

  @Override
  public void dump(DumpWriter out) {
    // Every field except reserved is printed, in read order.
    out.wrap("SectionHeader", dumper->{
      dumper.dumpf("%s: %s", "fileSignature", fileSignature);
      dumper.dumpf("%s: %s", "fileHeaderSize", fileHeaderSize);
      dumper.dumpf("%s: %s", "unknown1", unknown1);
      dumper.dumpf("%s: %s", "version", version);
      dumper.dumpf("%s: %s", "unknown2", unknown2);
      dumper.dumpf("%s: %s", "storageRevision", storageRevision);
      dumper.dumpf("%s: %s", "segmentIndexOffset", segmentIndexOffset);
      dumper.dumpf("%s: %s", "segmentIndexUnknown", segmentIndexUnknown);
      dumper.dumpf("%s: %s", "segmentIndexEntryCount", segmentIndexEntryCount);
      dumper.dumpf("%s: %s", "schemaIndexSegmentIndex", schemaIndexSegmentIndex);
      dumper.dumpf("%s: %s", "dataIndexSegmentIndex", dataIndexSegmentIndex);
      dumper.dumpf("%s: %s", "searchSegmentIndex", searchSegmentIndex);
      dumper.dumpf("%s: %s", "fileSize", fileSize);
    });
  }

}
