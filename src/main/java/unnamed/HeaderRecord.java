package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * The "asmheader" record of an ACIS file.
 */
public class HeaderRecord extends AcisRecord {
    /**
     * Read and written as a single string after the base data; readFields and writeFields must keep
     * the same order.
     */
    private String version;

    /**
     * Create a new header record.
     * @param model the containing model
     */
    public HeaderRecord(AcisModel model) {
        super(model);
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        this.version = reader.readString();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeString(this.version);
    }

    @Override
    public void accept(AcisModel entityVisitor) {
        entityVisitor.visit(this);
    }

    @Override
    public String getTypeName(int version) {
        return "asmheader";
    }
}
