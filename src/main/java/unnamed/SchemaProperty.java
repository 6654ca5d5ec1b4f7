/*
 * Reads a schema property as two consecutive 32-bit values, size and then flags, and dumps them.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.Dumpable;
import de.torrino.ac.io.dwg.DwgReader;

class SchemaProperty implements Dumpable {
    final int size;
    final int flags;

    public SchemaProperty(DwgReader reader) {
        size = reader.readRawLong();
        flags = reader.readRawLong();
    }

    @Override
    public void dump(DumpWriter writer) {
        writer.wrap("Schema Property", w -> {
            w.dumpf("%s: %s", "size", size);
            w.dumpf("%s: %s", "flags", flags);
        });
    }
}
