/*
 * Parses one schema property definition from a DWG stream. The fields are flags, a name index, an
 * optional type with its byte size, one type-specific extra field, a value count and, when the
 * size is non-zero, the raw value bytes. Fields are read strictly in stream order, so the
 * constructor's branches decide how many bytes are consumed. dump prints every field and a hex
 * dump of the value.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.Dumpable;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.DwgUtils;

import java.io.ByteArrayOutputStream;

class PropertyDefinition implements Dumpable {
    final int propertyFlags;
    final int nameIndex;
    final int propertyType;
    final int propertySize;
    final int format;
    final int extra;
    final int valueCount;

    /**
     * Byte size for each type code, indexed by that code. Type 14 does not use its entry because
     * its size is read from the stream; any type whose entry is 0 reads no value bytes.
     */
    private final static int[] typeSizes = {0, 0, 2, 1, 2, 4, 8, 1, 2, 4, 8, 4, 8, 0, 0, 0};

    private final static int CHUNK_SIZE = 4096;

    final byte[] value;

    PropertyDefinition(DwgReader reader) {
        propertyFlags = reader.readRawLong();
        nameIndex = reader.readRawLong();
        // When the flag with value 2 is set, no type or size is stored, and both default to 0.
        // Otherwise, for example, type 5 gets size 4 from typeSizes, type 14 reads its size, and
        // type 16 or -1 throws.
        if ((propertyFlags & 2) == 0) {
            propertyType = reader.readRawLong();
            if (propertyType == 14)
                propertySize = reader.readRawLong();
            else if (propertyType < typeSizes.length && propertyType >= 0)
                propertySize = typeSizes[propertyType];
            else
                throw new DrawingException("Unknown property type " + propertyType);
        } else {
            propertyType = 0;
            propertySize = 0;
        }
        // Only types 1 and 8 carry one more 32-bit field, stored as format or extra respectively.
        switch (propertyType) {
            case 1:
                format = reader.readRawLong();
                extra = 0;
                break;
            case 8:
                format = 0;
                extra = reader.readRawLong();
                break;
            default:
                extra = 0;
                format = 0;
        }
        // The 16-bit count is read as unsigned, giving 0 to 65535.
        valueCount = NumericUtil.unsignedShort(reader.readRawShort());
        if (propertySize != 0) {
            value = readValue(reader, propertySize);
        } else {
            value = null;
        }
    }

    /**
     * Reads size bytes in chunks of at most CHUNK_SIZE. One buffer is reused for full chunks, and
     * a smaller one is allocated only for the tail. For example, size 10000 reads 4096, 4096, then
     * 1808. A negative size throws, and size 0 is never passed here by the constructor.
     */
    private static byte[] readValue(DwgReader reader, int size) {
        if (size < 0)
            throw new DrawingException("Invalid property size " + size);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, CHUNK_SIZE));
        final byte[] chunk = new byte[Math.min(size, CHUNK_SIZE)];
        int remaining = size;
        while (remaining > 0) {
            final int n = Math.min(remaining, chunk.length);
            final byte[] part = n == chunk.length ? chunk : new byte[n];
            reader.readBytes(part);
            out.write(part, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void dump(DumpWriter writer) {
        writer.wrap("Property", w -> {
            w.dumpf("%s: %s", "propertyFlags", propertyFlags);
            w.dumpf("%s: %s", "nameIndex", nameIndex);
            w.dumpf("%s: %s", "propertyType", propertyType);
            w.dumpf("%s: %s", "propertySize", propertySize);
            w.dumpf("%s: %s", "format", format);
            // The extra field is dumped under the label unknown.
            w.dumpf("%s: %s", "unknown", extra);
            w.dumpf("%s: %s", "propertyValueCount", valueCount);
            if (value != null)
                w.wrap("Value", w2 -> w2.dump(DwgUtils.toHexDump(value)));
        });
    }
}
