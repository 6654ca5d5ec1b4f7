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
     * Read and written as a single string after the base data; readData and writeData must keep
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
    protected void readData(AcisReader reader) throws AcisException {
        super.readData(reader);
        this.version = reader.readString();
    }

    @Override
    protected void writeData(AcisWriter writer) throws AcisException {
        super.writeData(writer);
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
