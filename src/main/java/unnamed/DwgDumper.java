/*
 * Reads the data storage section of a DWG file segment by segment, optionally dumps it, and
 * attaches the collected record data to the drawing's handles. readSections keeps a fixed order:
 * section header, page table, data index, data records, schema index, schemas, then search index.
 * Each segment after the page table is located through that table relative to dataStart, so both
 * must be read first. Blob pages are read when loadBlob first asks for them and are cached by
 * segment index. dumpFile creates a fresh instance per call, so no state carries over between
 * files.
 */
package unnamed;

import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.DwgUtils;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DwgDumper {

    private static final SegmentReadMode dumpMode;

    // the dump mode is selected by the "dsread.dump" property
    static {
        String dump = SystemSettings.getString("dsread.dump", (String) null);
        // An absent property leaves dumping off, and an unrecognised value is only warned about
        // and also leaves the mode at None, so a bad setting never stops reading.
        var mode = SegmentReadMode.None;
        if (dump != null) {
            try {
                mode = SegmentReadMode.valueOf(dump);
            } catch (IllegalArgumentException e) {
                Debug.warn(e);
            }
        }
        dumpMode = mode;
    }

    private BitPosition dataStart;
    private SectionHeader header;
    private PageTableSegment segmentTable;
    private DataIndexSection dataIndex;
    private EntryTable schemaIndex;

    private SchemasSegment searchIndex;

    private Map<Integer, BlobPage> blobs = new HashMap<>();

    private Map<Integer, Collection<DataIndexEntry>> dataIndexesBySegment;
    private Map<Integer, SchemaSegment> schemas;

    /**
     * Every segment read, in read order; the ReadSegments dump walks this list.
     */
    private Collection<BaseSegment> sections = new ArrayList<>(32);

    /**
     * Record data keyed by handle value; a later record with the same handle replaces an earlier
     * one.
     */
    private Map<Long, byte[]> handleValues = new HashMap<>();

    private DwgDumper() {
        super();
    }

    private void readSections(DwgReader reader) throws EOFException {
        var ac = reader.createAcDsDataSection();

        /* Head */
        this.dataStart = reader.getPosition();
        this.header = new SectionHeader(reader);

        /* Segment index */
        SegmentHeader segmentIndexHeader = readSegmentHeader(reader, this.dataStart.plusBytes(this.header.segmentIndexOffset), SegmentKind.SegmentIndex);
        // The page table sits at a byte offset from dataStart given by the section header, and
        // every later segment position is taken from this table.
        this.segmentTable = new PageTableSegment(reader, this.header, segmentIndexHeader);
        sections.add(this.segmentTable);

        /* Data index */
        SegmentHeader dataIndexHeader = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, this.header.dataIndexSegmentIndex), SegmentKind.DataIndex);
        dataIndex = new DataIndexSection(reader, dataIndexHeader);
        // Grouping must happen here, because the data record loop iterates these keys and
        // getDataIndexes reads this map.
        this.dataIndexesBySegment = dataIndex.groupBySegment();
        sections.add(dataIndex);

        /* Reading data records */
        for (var i_dataIndexes : dataIndexesBySegment.entrySet()) {
            int segIndex = i_dataIndexes.getKey(); // pagetable index
            SegmentHeader dataHeader = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, segIndex), SegmentKind.Data);
            var section = new DataRecordSection(reader, DwgDumper.this, dataHeader);
            sections.add(section);

            for (DataRecordEntry e : section.getRecords()) {
                handleValues.put(e.handle, e.data.getData());
            }
        }

        /* Schema index */
        SegmentHeader schemaIndexHeader = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, this.header.schemaIndexSegmentIndex), SegmentKind.SchemaIndex);
        this.schemaIndex = new EntryTable(reader, schemaIndexHeader);
        sections.add(this.schemaIndex);

        /* Read all schemas */
        schemas = new HashMap<>();
        for (int segmentIndex : this.schemaIndex.getSegmentIndexes()) {
            SegmentHeader schemaHeader = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, segmentIndex), SegmentKind.SchemaData);
            var schema = new SchemaSegment(reader, segmentIndex, schemaHeader, this.schemaIndex);
            schemas.put(schema.segmentIndex, schema);
            sections.add(schema);
        }

        /* Search index */
        SegmentHeader searchIndex = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, this.header.searchSegmentIndex), SegmentKind.Search);
        this.searchIndex = new SchemasSegment(reader, searchIndex, schemaIndex);
        sections.add(this.searchIndex);

        /* Dump */
        switch (dumpMode) {
            // With mode None no case matches, so nothing is dumped.
            case RawSegments: {
                dumpRawSegments(reader, this.header, this.segmentTable);
            } break;
            case ReadSegments: {
                this.header.dump(reader);
                for (BaseSegment s : sections) {
                    s.dump(reader);
                }
            } break;
        }

        // Handles are resolved only after all segments are read; a handle value the reader does
        // not know is warned about, and its data is dropped.
        for (var i_e : handleValues.entrySet()) {
            var h = reader.getHandle(i_e.getKey());
            if (h != null) {
                ac.putData(h, i_e.getValue());
            } else {
                Debug.warn("Unresolvable handle value %0!", ObjectHandle.toHexString(i_e.getKey()));
            }
        }
    }

    /**
     * Reads a blob page the first time its segment index is requested and returns the cached page
     * afterwards. A first load moves the reader's position to that segment and adds the page to
     * sections.
     */
    BlobPage loadBlob(DwgReader reader, int segmentIndex) throws EOFException {
        BlobPage blob = blobs.get(segmentIndex);
        if (blob == null) {
            reader.setPosition(getSegmentPosition(segmentIndex));
            SegmentHeader blobHeader = readSegmentHeader(reader, this.segmentTable.getPageStream(this.dataStart, segmentIndex), SegmentKind.Blob01);
            blob = new BlobPage(reader, blobHeader);
            blobs.put(segmentIndex, blob);
            sections.add(blob);
        }
        return blob;
    }

    private void dumpRawSegments(DwgReader reader, SectionHeader header, PageTableSegment segmentTable) throws EOFException {
        header.dump(reader);
        segmentTable.dump(reader);

        int numSegments = header.segmentIndexEntryCount;
        for (int i = 0; i < numSegments; i++) {
            // Page table entries up to the header's count are visited, and entries without a size
            // are skipped; the header is read with no expected kind, so its type is never
            // corrected.
            if ( ! segmentTable.getEntry(i).hasSize()) continue;
            SegmentHeader h = readSegmentHeader(reader, segmentTable.getPageStream(this.dataStart, i), null);
            // The payload length is the page size minus the header's fileHeaderSize; for example,
            // a page size of 1024 with a header size of 64 reads 960 bytes.
            byte[] data = new byte[(int) (segmentTable.getPageSize(i) - header.fileHeaderSize)];
            reader.readBytes(data);

            reader.wrap(String.format("Segment #%d", i), d -> {
                h.dump(reader);
                reader.dump(DwgUtils.toHexDump(data));
            });
        }
    }

    Collection<DataIndexEntry> getDataIndexes(int segmentIndex) {
        Collection<DataIndexEntry> i = dataIndexesBySegment.get(segmentIndex);
        // A segment with no entries throws here, including segment 0, which groupBySegment skips;
        // before readSections groups the index, the map is still null.
        if (i == null) throw new DwgFormatException("No data indexes for segment index " + segmentIndex + "!");
        return i;
    }

    static SegmentHeader readSegmentHeader(DwgReader reader, BitPosition segmentStart, SegmentKind expectedKind) throws EOFException {
        reader.setPosition(segmentStart);
        SegmentHeader h = new SegmentHeader(reader);
        // A null expected kind disables the check. On a mismatch the header is kept, after a
        // warning, but its type is replaced with the type registered for the expected kind.
        if (h.segmentType.getKind() != expectedKind && expectedKind != null) {
            Debug.warn("Fixing invalid segment type name. Expected: \"%0\" but got \"%1\"", expectedKind, h.segmentType);
            h = h.withSegmentType(DataStorageSegmentType.typesByKind.get(expectedKind));
        }
        return h;
    }

    public BitPosition getDataStart() {
        // dataStart is set only at the start of readSections, so any earlier call fails.
        if (dataStart == null) throw new DwgFormatException("Called too early!");
        return dataStart;
    }

    public BitPosition getSegmentPosition(int segmentIndex) {
        return this.segmentTable.getPageStream(this.getDataStart(), segmentIndex);
    }

    static String readString(DwgReader reader) {
        int ch;
        StringBuilder b = new StringBuilder();
        // Reads 8 bits at a time until a zero, which is consumed but not appended. Each value
        // becomes one char directly with no charset decoding, and a leading zero yields an empty
        // string.
        while ((ch = reader.readBits(8)) != 0) {
            b.append((char) ch);
        }
        return b.toString();
    }

    public static void dumpFile(DwgReader reader) throws EOFException {
        new DwgDumper().readSections(reader);
    }


}
