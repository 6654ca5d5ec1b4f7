/*
 * Record holding a count-prefixed list of ints. readFields reads the count and then that many
 * values, and writeFields writes the array length followed by the values.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Arrays;

/**
 * A vertex template.
 */
public class VertexTemplateRecord extends AcisRecord {
    private int[] templateIndices;

    /**
     * Create a new vertex template record.
     * @param model the containing model
     */
    public VertexTemplateRecord(AcisModel model) {
        super(model);
    }

    @Override
    public String getTypeName(int version) {
        return "vertex_template";
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);

        int count = reader.readInt();
        // grow while reading, so the buffer never exceeds the data actually present
        int[] indices = new int[Math.max(0, Math.min(count, 16))];
        int read = 0;
        while (read < count) {
            int value = reader.readInt();
            if (read == indices.length) {
                // The doubled size is computed in long so it cannot overflow int, and it is capped
                // at count. With count 40, the buffer grows 16, 32, 40.
                indices = Arrays.copyOf(indices, (int) Math.min((long) count, Math.max(16L, 2L * indices.length)));
            }
            indices[read++] = value;
        }
        this.templateIndices = indices.length == read ? indices : Arrays.copyOf(indices, read);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeInt(this.templateIndices.length);
        for (int i : this.templateIndices) writer.writeInt(i);
    }
}
