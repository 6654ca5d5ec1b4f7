/*
 * Record extending AcisRecord directly with one int after the base fields, read and written in the
 * same place; its type name is the literal "rh_entity" for every version, not a composed name.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class RhEntityAttrib extends AcisRecord {
    private int rhEntityValue;

    public RhEntityAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return "rh_entity";
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        this.rhEntityValue = input.readInt();
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeInt(this.rhEntityValue);
    }
}
