/*
 * Vertex record that appends a coordinate triple after the base vertex fields, stored as three
 * doubles from EXTENDED_VERSION on and as one double before it.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class VertexAttrib extends VertexRecord {
    public static final String VERTEX_NAME = composeTypeName("tvertex", "vertex");
    /**
     * Stays ZERO until readFields runs.
     */
    private Vector3 vertexPoint = Vector3.ZERO;

    public VertexAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return VERTEX_NAME;
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        if (input.getVersion() >= EXTENDED_VERSION) {
            // Java evaluates the arguments left to right, so the three reads land in x, y, z
            // order.
            this.vertexPoint = new Point3DAlt(input.readDouble(), input.readDouble(), input.readDouble());
        } else {
            // older versions store a single value for all three coordinates
            double d = input.readDouble();
            this.vertexPoint = new Point3DAlt(d, d, d);
        }
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        // Older output keeps only X, so a point (1, 2, 3) written that way reads back as (1, 1,
        // 1).
        output.writeDouble(this.vertexPoint.getX());
        if (output.getVersion() >= EXTENDED_VERSION) {
            output.writeDouble(this.vertexPoint.getY());
            output.writeDouble(this.vertexPoint.getZ());
        }
    }
}
