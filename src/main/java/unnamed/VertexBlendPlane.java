/*
 * Planar boundary geometry for the vertex blend surface. readFields and writeFields handle the
 * base-class fields first, then axis, extentU and extentV in the same order, so any change to one
 * method must be mirrored in the other.
 */
package unnamed;

/**
 * Planar geometry.
 */
public class VertexBlendPlane extends VertexBlendGeometry {
    private Vector3 axis = Vector3.DEFAULT_AXIS;
    private double extentU;
    private double extentV;

    /**
     * Creates a new planar geometry.
     */
    public VertexBlendPlane() {
    }

    @Override
    public String getTypeName(int version) {
        // Versions from VERSION_VERTEX_BLEND on stream the name "plane"; earlier versions use the
        // numeric string "1".
        return version >= VertexBlendSurface.VERSION_VERTEX_BLEND ? "plane" : "1";
    }

    @Override
    public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
        super.readFields(in);
        this.axis = in.readVector();
        this.extentU = in.readDouble();
        this.extentV = in.readDouble();
    }

    @Override
    public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
        super.writeFields(out);
        out.writeVector(this.axis);
        out.writeDouble(this.extentU);
        out.writeDouble(this.extentV);
    }
}
