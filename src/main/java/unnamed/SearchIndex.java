/*
 * Parses one search index. It holds a schema name looked up in the entry table, a 64-bit-counted
 * array of sorted indexes, and a 32-bit count of groups, each a 32-bit-counted list of IdIndex
 * records. dump prints the name and the indexes and nests each group in its own block.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.LongStream;

class SearchIndex {
    private final String schemaName;
    private final long[] sortedIndexes;

    private final List<List<IdIndex>> idIndexes;

    SearchIndex(DwgReader reader, EntryTable entries) {
        // nameAt throws for an index outside the table's names. That list is empty when the
        // table's header had no system data alignment.
        schemaName = entries.nameAt(reader.readRawLong());

        int size = (int)reader.readRawLongLong();
        sortedIndexes = readLongs(reader, size);

        int count = reader.readRawLong();
        idIndexes = new ArrayList<>();
        // One extra 32-bit value precedes the groups only when count is positive. With count 0 or
        // less, nothing more is read.
        if (count > 0) {
            reader.readRawLong(); // skipped
            for (int i = 0; i < count; i++) {
                size = reader.readRawLong();
                List<IdIndex> indexList = new ArrayList<>();
                idIndexes.add(indexList);
                for (int k = 0; k < size; k++)
                    indexList.add(new IdIndex(reader));
            }
        }
    }

    /**
     * Reads size 64-bit values in stream order and returns an empty array for size 0, the same as
     * in IdIndex.
     */
    private static long[] readLongs(DwgReader reader, int size) {
        final LongStream.Builder builder = LongStream.builder();
        for (int i = 0; i < size; i++)
            builder.add(reader.readRawLongLong());
        return builder.build().toArray();
    }

    public void dump(DumpWriter writer) {
        writer.wrap("Search Index", w -> {
            w.dumpf("%s: %s", "Schema Name", schemaName);
            w.dumpf("%s: %s", "Sorted Indexes", Arrays.toString(sortedIndexes));
            w.wrap("[[ID Indexes]]", w1 -> {
                for (List<IdIndex> ids : idIndexes) {
                    w1.wrap("[ID Indexes]", w2 -> {
                        for (IdIndex index : ids)
                            index.dump(w2);
                    });
                }
            });
        });
    }
}
