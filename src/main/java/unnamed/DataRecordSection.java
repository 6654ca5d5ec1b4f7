/*
 * Reads the record entries of a data section at the local offsets that the dumper's data index
 * supplies. When the header has object data alignment, it also reads each record's payload from
 * the object data area. Each payload's size is the gap to the next entry's offset, and the last
 * one's size comes from the segment size.
 */
package unnamed;

import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Section containing {@link DataRecord}s.
 */
class DataRecordSection extends BaseSegment
{
  private final List<DataRecordEntry> records;

  public DataRecordSection(DwgReader reader, DwgDumper owner, SegmentHeader header) throws EOFException
  {
    super(header);

    final BitPosition startPosition = reader.getPosition();
    final Collection<DataIndexEntry> indexes = owner.getDataIndexes(header.headerFlags);
    this.records = new ArrayList<>(indexes.size());

    // records is still an empty list here, so getRecords and dumping yield nothing.
    if (indexes.isEmpty()) return; // no data index found, so no records present

    for (DataIndexEntry iEntry : indexes)
    {
      reader.setPosition(startPosition.plusBytes(iEntry.localOffset));
      DataRecordEntry record = new DataRecordEntry(reader);
      records.add(record);
    }

    if (header.hasObjectDataAlignment())
    {
      final BitPosition objectsPosition = header.getObjectDataSection();
      DataRecordEntry iEntry = null;
      for (DataRecordEntry nEntry : records)
      {
        if (iEntry != null)
        {
          // Example: offsets 0 and 40 give the first record 40 bytes.
          long objectSize = nEntry.localOffset - iEntry.localOffset;
          reader.setPosition(objectsPosition.plusBytes(iEntry.localOffset));
          readRecord(reader, owner, iEntry, objectSize);
        }
        iEntry = nEntry;
      }

      // This holds because indexes was not empty, so records has at least one entry.
      assert iEntry != null;
      // The last record runs to the end of the segment, less the offset where object data begins.
      long lastObjectSize = header.segmentSize - header.objectDataAlignmentOffset - iEntry.localOffset;
      reader.setPosition(objectsPosition.plusBytes(iEntry.localOffset));
      readRecord(reader, owner, iEntry, lastObjectSize);
    }
  }

  private void readRecord(DwgReader reader, DwgDumper dumper, DataRecordEntry record, long objectSize) throws EOFException
  {
    int dataSize = reader.readRawLong();
    // A fixed marker value here marks a blob reference rather than a size.
    if (dataSize == 0xbb106bb1)
    {
      record.data = new BlobReferenceRecord();
    }
    else if (dataSize + 4 > objectSize || dataSize <= 0)
    {
      // The 4-byte size field counts toward objectSize: with 40 bytes, a dataSize of 36 fits and
      // 37 fails.
      throw new DwgFormatException("Unknown data record size " + dataSize);
    }
    else
    {
      record.data = new SimpleDataRecord(dataSize);
    }

    // The reader sits just after the size field, where the record body begins.
    record.data.readFrom(reader, dumper);
  }

  /**
   * Iterates over the data records present in this section.
   *
   * @return the data records.
   */
  Iterable<DataRecordEntry> getRecords()
  {
    return records;
  }

  @Override
  protected void dumpBody(DumpWriter out)
  {
    out.wrap("Data Records", recordsOut -> {
      for (DataRecordEntry dr : records)
      {
        dr.dump(recordsOut);
      }
    });
  }
}
