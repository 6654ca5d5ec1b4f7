/*
 * Holds one data index entry, read as three raw longs in a fixed order (segment index, offset
 * within that segment, schema index), and writes them as a labelled group to a dump.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

class DataIndexEntry {

    final int segmentIndex;
    final int localOffset;
    final int schemaIndex;

    public DataIndexEntry(DwgReader reader) {
        this.segmentIndex = reader.readRawLong();
        this.localOffset = reader.readRawLong();
        this.schemaIndex = reader.readRawLong();
    }

    void dumpTo(DumpWriter dumper) {
        dumper.wrap("Data Index", d -> {
            d.dumpf("%s: %s", "segmentIndex", this.segmentIndex);
            d.dumpf("%s: %s", "localOffset", this.localOffset);
            d.dumpf("%s: %s", "schemaIndex", this.schemaIndex);
        });
    }
}
