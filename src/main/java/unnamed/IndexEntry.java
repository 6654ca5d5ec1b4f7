package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;

/**
 * An entry in the index table.
 */
class IndexEntry {
    /** The index of the schema/property */
    final int index;
    /** The segment index */
    final int segmentIndex;
    /** The offset inside the segment data */
    final int localOffset;

    /**
     * The local offset is in bytes and counts from the start of the segment's section.
     */
    public IndexEntry(int index, int segmentIndex, int localOffset) {
        super();
        this.index = index;
        this.segmentIndex = segmentIndex;
        this.localOffset = localOffset;
    }

    void dumpEntry(DumpWriter writer) {
        writer.wrap("Entry", w -> {
            w.dumpf("%s: %s", "index", index);
            w.dumpf("%s: %s", "segmentIndex", segmentIndex);
            w.dumpf("%s: %s", "localOffset", localOffset);
        });
    }
}
