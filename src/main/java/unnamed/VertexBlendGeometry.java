package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * A piece of the boundary geometry of a vertex blend surface. It is streamed as its fields only;
 * each subclass gives its type name by version and reads and writes its own fields after the
 * common ones.
 */
public abstract class VertexBlendGeometry implements AcisObject {

    @Override
    public void read(AcisReader in) throws AcisException {
        readFields(in);
    }

    @Override
    public void write(AcisWriter out) throws AcisException {
        writeFields(out);
    }

    /**
     * Reads the fields common to all boundary geometries; there are none known, so nothing is read.
     *
     * @param in the reader
     * @throws AcisException if reading fails
     */
    public void readFields(AcisReader in) throws AcisException {
    }

    /**
     * Writes the fields common to all boundary geometries, the counterpart of {@link #readFields}.
     *
     * @param out the writer
     * @throws AcisException if writing fails
     */
    public void writeFields(AcisWriter out) throws AcisException {
    }
}
