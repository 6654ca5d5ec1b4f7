/*
 * Attribute holding a count-prefixed list of three-int entries, written after the base attribute
 * fields and typed with the composed PERSUBENT_NAME.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.List;

public class PersubentAttrib extends AcisAttribBase {
    public static final String PERSUBENT_NAME = composeTypeName("persubent", AcisAttribBase.ATTRIB_NAME);
    private List<PersubentEntry> entries;

    public PersubentAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return PERSUBENT_NAME;
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        // A count of 0 or less runs the loop zero times and leaves an empty list; readFields
        // always builds a fresh list.
        int count = input.readInt();
        this.entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.entries.add(new PersubentEntry(input));
        }
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        // The list exists only once readFields has run, so writing expects a record that was read
        // first.
        output.writeInt(this.entries.size());
        for (PersubentEntry entry : this.entries) {
            entry.write(output);
        }
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
