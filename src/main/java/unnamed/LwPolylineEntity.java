/*
 * Reads an int size followed by size plus 3 bytes, and decodes those bytes into a Polyline when
 * size is positive. writeTo writes that polyline, or writes nothing if there is none.
 */
package unnamed;

import de.torrino.ac.database.Polyline;
import de.torrino.drawing.DxfException;
import de.torrino.util.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LwPolylineEntity extends NamedEntity {
    private static final int CHUNK_SIZE = 8192;

    private final Polyline proxyObject;

    LwPolylineEntity(final EntityReader reader) {
        final int size = reader.readInt();

        // Computed as a long so that a size near Integer.MAX_VALUE cannot wrap around. Sizes below
        // -3, or ones that give more than Integer.MAX_VALUE bytes, are rejected. A size of -1
        // gives 2 bytes, which are read but not decoded.
        final long length = (long) size + 3;
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new DxfException("Invalid LW POLYLINE data size: " + size);
        }
        byte[] data = readData(reader, (int) length);

        if (size > 0) {
            Polyline polyline = new Polyline(reader.getDocument());
            try {
                ByteArrayBitReader.decodeGeometry(new ByteArrayBitReader(reader.getDocument(), data), polyline);
            } catch (IOException e) {
                // A decoding error leaves proxyObject null instead of failing the whole read.
                Debug.error("Error during handling of LW POLYLINE proxy object!");
                polyline = null;
            }
            this.proxyObject = polyline;
        } else {
            this.proxyObject = null;
        }
    }

    /**
     * Reads in chunks of at most 8192 bytes, so a large declared length is never allocated in one
     * go; 20000 bytes arrive as 8192, 8192 and 3616.
     */
    private static byte[] readData(final EntityReader reader, final int length) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, CHUNK_SIZE));
        int remaining = length;
        while (remaining > 0) {
            final byte[] chunk = new byte[Math.min(remaining, CHUNK_SIZE)];
            reader.readBytes(chunk);
            out.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    public int getTypeCode() {
        return 33;
    }

    @Override
    public String getName() {
        return "LwPolyline";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        if (this.proxyObject != null) {
            writer.writePolyline(this.proxyObject);
        }
    }
}
