/*
 * Reads the data index segment: a raw-long entry count, a raw long kept as unknown, then that many
 * entries. It also regroups the entries by the segment that holds their data.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.drawing.DwgFormatException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class DataIndexSection extends BaseSegment {

    private static final Comparator<DataIndexEntry> localOffsetOrder = Comparator.comparingInt(e -> e.localOffset);

    final int unknown;
    private final List<DataIndexEntry> entries;

    DataIndexSection(DwgReader reader, SegmentHeader header) {
        super(header);

        int size = reader.readRawLong();
        // A negative count is rejected before any entry is read; a count of zero yields an empty
        // section.
        if (size < 0) throw new DwgFormatException("Invalid number of data index entries: " + size + "!");
        this.unknown = reader.readRawLong();
        this.entries = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            this.entries.add(new DataIndexEntry(reader));
        }
    }

    /**
     * Entries with segment index 0 are skipped. Each group is a TreeSet ordered by local offset,
     * so entries (seg 3, offset 40), (seg 3, offset 8) and (seg 0, offset 0) give {3: [offset 8,
     * offset 40]}. A second entry whose offset is already present in its segment is dropped.
     */
    Map<Integer, Collection<DataIndexEntry>> groupBySegment() {
        Map<Integer, Collection<DataIndexEntry>> segments = new HashMap<>();

        for (DataIndexEntry e : this.entries) {
            if (e.segmentIndex == 0) continue;
            int key = e.segmentIndex;
            Collection<DataIndexEntry> list = segments.get(key);
            if (list == null) {
                list = new TreeSet<>(localOffsetOrder);
                segments.put(key, list);
            }
            list.add(e);
        }

        return segments;
    }

    @Override
    protected void dumpBody(DumpWriter dumper) {
        dumper.dumpf("%s: %s", "# data indes", entries.size());
        dumper.dumpf("%s: %s", "unknown", this.unknown);
        for (DataIndexEntry e : this.entries) {
            e.dumpTo(dumper);
        }
    }

}
