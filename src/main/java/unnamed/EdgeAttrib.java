/*
 * Edge record that appends an edge parameter and, from EXTENDED_VERSION on, a sense int after the
 * base Edge fields; reading and writing use the same order and the same gate.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class EdgeAttrib extends Edge {
    public static final String EDGE_NAME = composeTypeName("tedge", "edge");
    private double edgeParam;
    private int edgeSense;

    public EdgeAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return EDGE_NAME;
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        this.edgeParam = input.readDouble();
        // Below EXTENDED_VERSION the sense is absent and the field keeps its prior value, 0 on a
        // new object.
        if (input.getVersion() >= EXTENDED_VERSION) {
            this.edgeSense = input.readInt();
        }
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeDouble(this.edgeParam);
        if (output.getVersion() >= EXTENDED_VERSION) {
            output.writeInt(this.edgeSense);
        }
    }
}
