/*
 * Reads two lists, each preceded by an unsigned 16-bit count: first 64-bit indices, then property
 * definitions. dump shows both in one block.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.Dumpable;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A schema entry.
 */
class SchemaEntry implements Dumpable {
    final List<Long> indices;
    final List<PropertyDefinition> properties;

    public SchemaEntry(DwgReader reader) {
        // Each count is unsigned, so a list holds 0 to 65535 items. The variable count is reused
        // for the second list.
        int count = NumericUtil.unsignedShort(reader.readRawShort());
        indices = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            indices.add(reader.readRawLongLong());
        count = NumericUtil.unsignedShort(reader.readRawShort());
        properties = new ArrayList<>(count);
        // Each definition consumes a variable number of bytes, so the definitions are read
        // strictly one after another.
        for (int i = 0; i < count; i++)
            properties.add(new PropertyDefinition(reader));
    }

    @Override
    public void dump(DumpWriter writer) {
        writer.wrap("Schema Entry", w -> {
            w.dumpf("%s: %s", "indices", EmptyIterators.join(", ",
                    EmptyIterators.mapAll(indices, EmptyIterators.toStringMapper)));
            w.wrap("[Properties]", w2 -> {
                for (PropertyDefinition def : properties)
                    def.dump(w2);
            });
        });
    }
}
