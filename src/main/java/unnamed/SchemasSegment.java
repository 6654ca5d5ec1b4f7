package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

class SchemasSegment extends BaseSegment {
    private final List<SearchIndex> schemas;

    /**
     * The entry table must already hold its names, because each SearchIndex looks up its schema
     * name by index while reading.
     */
    SchemasSegment(DwgReader reader, SegmentHeader header, EntryTable entries) {
        super(header);
        // A 32-bit count precedes that many search indexes, which are kept in stream order.
        int size = reader.readRawLong();
        schemas = new ArrayList<>();
        for (int i = 0; i < size; i++)
            schemas.add(new SearchIndex(reader, entries));
    }

    @Override
    protected void dumpBody(DumpWriter writer) {
        writer.wrap("Schemas", w -> {
            for (SearchIndex index : schemas)
                index.dump(w);
        });
    }
}
