/*
 * Streams one parameter-curve piece of a vertex blend boundary. readFields reads a surface, then
 * the fields of a new NURBS surface, then a flag in reversed boolean format, then a double, and
 * writeFields writes them back in that same order. The type name is "pcurve" from the long-name
 * version on, "0" before.
 */
package unnamed;

/**
 * Parameter Curve.
 * <p>
 * A parametrized curve on a specific surface.
 */
public class VertexBlendPCurve extends VertexBlendGeometry {
    private Surface curve;
    private NurbsSurface bounds;
    private boolean closed2;
    private double tolerance4;

    /**
     * Creates a new parametrized curve.
     */
    public VertexBlendPCurve() {
    }

    @Override
    public String getTypeName(int version) {
        return version >= VertexBlendSurface.VERSION_VERTEX_BLEND ? "pcurve" : "0";
    }

    @Override
    public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
        super.readFields(in);
        this.curve = Surface.readSurface(in);
        // A fresh NurbsSurface is made on each read, so an earlier one is replaced rather than
        // refilled.
        this.bounds = new NurbsSurface();
        this.bounds.readFields(in);
        this.closed2 = in.readBoolean(de.torrino.acis.BooleanFormat.REVERSED);
        this.tolerance4 = in.readDouble();
    }

    @Override
    public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
        super.writeFields(out);
        Surface.writeSurface(out, this.curve);
        this.bounds.writeFields(out);
        // Writing the flag in the same reversed format it was read with lets the value round-trip
        // unchanged.
        out.writeBoolean(de.torrino.acis.BooleanFormat.REVERSED, this.closed2);
        out.writeDouble(this.tolerance4);
    }
}
