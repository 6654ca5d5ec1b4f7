package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Segment holding the index entries of schemas and properties.
 * <p>
 * This table first has a list of schema entries, then a list of property entries.
 */
class EntryTable extends BaseSegment {
    /**
     * Maps an entry to its index.
     */
    private static final Copier<Integer, IndexEntry> entryKey = e -> e.index;

    private final Set<Integer> segmentIndexes;
    private final List<IndexEntry> schemaEntries;
    private final List<IndexEntry> propertyEntries;
    private final List<String> names;

    /**
     * Constructor.
     * @param reader the reader to read from
     * @param table the segment header
     * @throws EOFException on premature EOF
     */
    EntryTable(DwgReader reader, SegmentHeader table) throws EOFException {
        // The table holds a schema count, 4 skipped bytes and the schema entries. Then come one
        // unused 64-bit value, a property count, 4 skipped bytes and the property entries.
        super(table);
        // A TreeSet, so getSegmentIndexes yields each segment once in ascending order.
        segmentIndexes = new TreeSet<>();
        final int schemaSize = reader.readRawLong();
        reader.skipBytes(4);
        schemaEntries = new ArrayList<>();
        for (int i = 0; i < schemaSize; i++) {
            final IndexEntry entry = readSchemaEntry(reader);
            schemaEntries.add(entry);
            segmentIndexes.add(entry.segmentIndex);
        }
        reader.readRawLongLong();   // value not used
        final int propertySize = reader.readRawLong();
        reader.skipBytes(4);
        propertyEntries = new ArrayList<>();
        for (int i = 0; i < propertySize; i++) {
            final IndexEntry entry = readPropertyEntry(reader);
            propertyEntries.add(entry);
            segmentIndexes.add(entry.segmentIndex);
        }
        // Names are read from the system data section only when the header reports that alignment.
        // Otherwise the list stays empty.
        if (table.hasSystemDataAlignment()) {
            reader.setPosition(table.getSystemDataSection());
            int count = reader.readRawLong();
            names = new ArrayList<>();
            for (int i = 0; i < count; i++)
                names.add(DwgDumper.readString(reader));
        } else {
            names = new LinkedList<>();
        }
    }

    /** Gets the name at the given index from the names list */
    String nameAt(int index) {
        // Throws IndexOutOfBoundsException for an index out of range. That always happens when the
        // table had no system data alignment, because names is then empty.
        return names.get(index);
    }

    private static List<IndexEntry> entriesForSegment(List<IndexEntry> list, int segmentIndex) {
        // Returns a new list that holds only the entries of the given segment, or an empty list
        // when there are none.
        final LinkedList<IndexEntry> result = EmptyIterators.filter(list, (Predicate<IndexEntry>) e -> e.segmentIndex == segmentIndex);
        // This sort is stable, so entries with equal offsets keep their table order.
        Collections.sort(result, Comparator.comparingInt(e -> e.localOffset));
        return result;
    }

    /** Gets the property entries for a given segment sorted by offset. */
    List<IndexEntry> propertyEntriesFor(int segmentIndex) {
        return entriesForSegment(propertyEntries, segmentIndex);
    }

    /** Gets the schema entries for a given segment sorted by offset. */
    List<IndexEntry> schemaEntriesFor(int segmentIndex) {
        return entriesForSegment(schemaEntries, segmentIndex);
    }

    @Override
    protected void dumpBody(DumpWriter writer) {
        writer.dumpf("%s: %s", "segmentIndexes", EmptyIterators.join(", ",
                EmptyIterators.mapAll(segmentIndexes, EmptyIterators.toStringMapper)));
        writer.wrap("[Schema Entries]", w -> {
            for (IndexEntry e : schemaEntries)
                e.dumpEntry(w);
        });
        writer.wrap("[Property Entries]", w -> {
            for (IndexEntry e : propertyEntries)
                e.dumpEntry(w);
        });
        writer.dumpf("%s: %s", "names", EmptyIterators.join(", ", names));
    }

    /** Gets the segment indexes */
    Iterable<Integer> getSegmentIndexes() {
        return segmentIndexes;
    }


    /**
     * Schema entries are stored as index, segment and offset.
     */
    private static IndexEntry readSchemaEntry(DwgReader reader) {
        int index = reader.readRawLong();
        int segmentIndex = reader.readRawLong();
        int localOffset = reader.readRawLong();
        return new IndexEntry(index, segmentIndex, localOffset);
    }

    /**
     * Property entries store the same fields in a different order: segment, offset, index.
     */
    private static IndexEntry readPropertyEntry(DwgReader reader) {
        int segmentIndex = reader.readRawLong();
        int localOffset = reader.readRawLong();
        int index = reader.readRawLong();
        return new IndexEntry(index, segmentIndex, localOffset);
    }
}
