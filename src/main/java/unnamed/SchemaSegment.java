package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Segment holding schema properties and schema entries.
 */
class SchemaSegment extends BaseSegment {
    /** The index of this segment */
    final int segmentIndex;
    /** The property schemas */
    final List<SchemaProperty> properties;
    /** The schema entries */
    final List<SchemaEntry> entries;
    /**
     * The list of names. Read only if the segment header reports system data alignment.
     */
    final List<String> names;

    /**
     * Constructor.
     * @param reader the reader to read from
     * @param segmentIndex the index of this segment
     * @param header the segment header
     * @param table the entry table
     * @throws EOFException on premature EOF
     */
    SchemaSegment(DwgReader reader, int segmentIndex, SegmentHeader header, EntryTable table) throws EOFException {
        // Every property and every entry is read by jumping to the section start plus its local
        // offset, so the reader position before each read does not matter.
        super(header);
        this.segmentIndex = segmentIndex;
        final BitPosition sectionBegin = reader.getPosition();
        // Property entries come from the table already filtered to this segment and sorted by
        // offset. An empty list yields no properties.
        final List<IndexEntry> propertyEntries = table.propertyEntriesFor(segmentIndex);
        properties = new ArrayList<>(propertyEntries.size());
        for (IndexEntry e : propertyEntries) {
            reader.setPosition(sectionBegin.plusBytes(e.localOffset));
            properties.add(new SchemaProperty(reader));
        }
        final List<IndexEntry> schemaEntries = table.schemaEntriesFor(segmentIndex);
        entries = new ArrayList<>(schemaEntries.size());
        for (IndexEntry e : schemaEntries) {
            reader.setPosition(sectionBegin.plusBytes(e.localOffset));
            entries.add(new SchemaEntry(reader));
        }
        // The names block lies in a separate system data section and is read only when the header
        // reports that alignment.
        if (header.hasSystemDataAlignment()) {
            reader.setPosition(header.getSystemDataSection());
            int count = reader.readRawLong();
            names = new ArrayList<>();
            for (int i = 0; i < count; i++)
                names.add(DwgDumper.readString(reader));
        } else {
            // Without that alignment, names is an empty list.
            names = new LinkedList<>();
        }
    }

    @Override
    protected void dumpBody(DumpWriter writer) {
        writer.dumpf("%s: %s", "segmentIndex", segmentIndex);
        writer.wrap("[Schema Properties]", w -> {
            for (SchemaProperty p : properties)
                p.dump(w);
        });
        writer.wrap("[Schema Entries]", w -> {
            for (SchemaEntry e : entries)
                e.dump(w);
        });
        writer.dumpf("%s: %s", "names", EmptyIterators.join(", ", names));
    }
}
