/*
 * Reads one 64-bit handle followed by a 64-bit count and that many 64-bit indexes, then dumps them
 * with the handle shown in hex.
 */
package unnamed;

import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.Arrays;
import java.util.stream.LongStream;

class IdIndex {
    private final long handle;
    private final long[] indexes;

    IdIndex(DwgReader reader) {
        handle = reader.readRawLongLong();
        // The 64-bit count is cast to int and used as the loop bound. A result of zero or below
        // reads no indexes.
        int size = (int)reader.readRawLongLong();
        indexes = readLongs(reader, size);
    }

    /**
     * Reads size values in stream order. For size 0 the result is an empty array.
     */
    private static long[] readLongs(DwgReader reader, int size) {
        final LongStream.Builder builder = LongStream.builder();
        for (int i = 0; i < size; i++)
            builder.add(reader.readRawLongLong());
        return builder.build().toArray();
    }

    public void dump(DumpWriter writer) {
        writer.wrap("ID Index", w -> {
            w.dumpf("%s: %s", "Handle", ObjectHandle.toHexString(handle));
            w.dumpf("%s: %s", "Indexes", Arrays.toString(indexes));
        });
    }
}
