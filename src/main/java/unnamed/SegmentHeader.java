/*
 * Reads a data storage segment header and remembers where it started, so the system-data and
 * object-data areas can be found as offsets from that start. The segment type is decoded by
 * DataStorageSegmentType.readType between the signature and the flags. All fields are final, so
 * withSegmentType builds a copy that differs only in type. Alignment offsets are in 16-byte units,
 * and the section getters shift them left by four before adding them to the start position.
 */
package unnamed;

import de.torrino.ac.io.dwg.Dumpable;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

class SegmentHeader implements Dumpable {
  /**
   * Taken before any field is read, so it marks the header's first byte, and both section getters
   * measure from it.
   */
  final BitPosition startPosition;
  final short signature;
  final DataStorageSegmentType segmentType;
  final int headerFlags;
  final int unknown1;
  final int segmentSize;
  final int unknown2;
  final int dataStorageRevision;
  final int unknown3;
  final int systemDataAlignmentOffset;
  final int objectDataAlignmentOffset;
  /**
   * The eight trailing bytes are read into this per-instance array. The copy constructor copies
   * them into its own array rather than sharing the array.
   */
  final byte[] unknownBytes = new byte[8];

  SegmentHeader(DwgReader rdr) {
    startPosition = rdr.getPosition();
    signature = rdr.readRawShort();
    segmentType = DataStorageSegmentType.readType(rdr);
    headerFlags = rdr.readRawLong();
    unknown1 = rdr.readRawLong();
    segmentSize = rdr.readRawLong();
    unknown2 = rdr.readRawLong();
    dataStorageRevision = rdr.readRawLong();
    unknown3 = rdr.readRawLong();
    systemDataAlignmentOffset = rdr.readRawLong();
    objectDataAlignmentOffset = rdr.readRawLong();
    rdr.readBytes(unknownBytes);
  }

  /**
   * Private constructor to create a copy
   * @param type the segment type to set in the copy
   * @param other the instance to copy
   */
  private SegmentHeader(DataStorageSegmentType type, SegmentHeader other) {
    this.startPosition = other.startPosition;
    this.signature = other.signature;
    this.segmentType = type;
    this.headerFlags = other.headerFlags;
    this.unknown1 = other.unknown1;
    this.segmentSize = other.segmentSize;
    this.unknown2 = other.unknown2;
    this.dataStorageRevision = other.dataStorageRevision;
    this.unknown3 = other.unknown3;
    this.systemDataAlignmentOffset = other.systemDataAlignmentOffset;
    this.objectDataAlignmentOffset = other.objectDataAlignmentOffset;
    System.arraycopy(other.unknownBytes, 0, this.unknownBytes, 0, this.unknownBytes.length);
  }

  /**
   * Creates a copy of this object with a different segment type.
   * @param type the new segment type to set
   * @return a copy of this object with changed segment type
   */
  public SegmentHeader withSegmentType(DataStorageSegmentType type) {
    return new SegmentHeader(type, this);
  }

  boolean hasSystemDataAlignment() {
    // Zero or a negative value means there is no system data area, so check this before calling
    // getSystemDataSection.
    return systemDataAlignmentOffset > 0;
  }

  BitPosition getSystemDataSection() {
    // An offset of 3 gives 3<<4 = 48 bytes past the header start.
    return startPosition.plusBytes(systemDataAlignmentOffset<<4);
  }

  boolean hasObjectDataAlignment() {
    return objectDataAlignmentOffset > 0;
  }

  BitPosition getObjectDataSection() {
    return startPosition.plusBytes(objectDataAlignmentOffset<<4);
  }

  @Override
  public void dump(DumpWriter out) {
    // headerFlags and unknownBytes are not printed.
    out.wrap("Segment Header", dumper->{
      dumper.dumpf("%s: %s", "startPosition", startPosition);
      dumper.dumpf("%s: %s", "signature", signature);
      dumper.dumpf("%s: %s", "segmentType", segmentType);
      dumper.dumpf("%s: %s", "unknown1", unknown1);
      dumper.dumpf("%s: %s", "segmentSize", segmentSize);
      dumper.dumpf("%s: %s", "unknown2", unknown2);
      dumper.dumpf("%s: %s", "dataStorageRevision", dataStorageRevision);
      dumper.dumpf("%s: %s", "unknown3", unknown3);
      dumper.dumpf("%s: %s", "systemDataAlignmentOffset", systemDataAlignmentOffset);
      dumper.dumpf("%s: %s", "objectDataAlignmentOffset", objectDataAlignmentOffset);
    });
  }

}
