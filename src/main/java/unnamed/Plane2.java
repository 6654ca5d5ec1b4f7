package unnamed;

/**
 * Planar geometry.
 */
public class Plane2 extends VertexBlendGeometry {
    /**
     * Starts at Vector3.DEFAULT_AXIS, so an instance that has not been read holds that axis rather
     * than null.
     */
    private Vector3 axis = Vector3.DEFAULT_AXIS;
    private double extentU;
    private double extentV;

    /**
     * Creates a new planar geometry.
     */
    public Plane2() {
    }

    @Override
    public String typeName(int version) {
        return version >= VertexBlendSurface.VERSION_VERTEX_BLEND ? "plane" : "1";
    }

    @Override
    public void readFields(de.torrino.acis.j in) throws de.torrino.acis.f {
        super.readFields(in);
        // Read order mirrors writeFields: axis, then extent U, then extent V.
        this.axis = in.a_7();
        this.extentU = in.a_6();
        this.extentV = in.a_6();
    }

    @Override
    public void writeFields(de.torrino.acis.t out) throws de.torrino.acis.f {
        super.writeFields(out);
        out.a(this.axis);
        out.a(this.extentU);
        out.a(this.extentV);
    }
}
