/*
 * Reads and writes the helix spline line subtype as a fixed sequence of fields: boxes, a center
 * interval, a position, three shape vectors, a pitch, an angle vector, two nested surfaces, two
 * NURBS bound blocks and a flags vector. readBody and writeBody handle these fields in one
 * identical order with no version branches. Both expect a stream at or above minVersion. equals
 * and hashCode extend the parent's with every field declared here except the boxes, which the
 * parent handles.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.UnsupportedFeatureException;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;

import java.util.Objects;

/**
 * Helix Spline Line.
 */
public class HelixSplineLine extends SubSurface {
    /**
     * Minimum version for writing helix_spl_line to file.
     */
    public static final int minVersion = de.torrino.acis.AcisVersion.of(212, 0);

    private SatInterval center;
    private Point3 direction;
    private Vector3 shapeA;
    private Vector3 shapeB;
    private Vector3 shapeC;
    private double pitch;
    private Vector3 angleRange;
    private Surface curveU;
    private Surface curveV;
    /**
     * The two bound objects are created up front because readBody fills them in place with
     * readFields rather than replacing them.
     */
    private NurbsSurface boundsU = new NurbsSurface();
    private NurbsSurface boundsV = new NurbsSurface();

    private Vector3 flags;

    /**
     * Creates a new surface of subtype "helix_spl_line".
     */
    public HelixSplineLine() {
    }

    @Override
    public int readRevision(AcisReader in) {
        // Reports minVersion as the revision without reading anything from the stream.
        return minVersion;
    }

    @Override
    protected boolean isRational() {
        return false;
    }

    @Override
    public String getTypeName(int version) {
        return "helix_spl_line";
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        // Reading only checks the version with an assert, which runs only when assertions are
        // enabled; writing instead checks it explicitly and throws.
        assert in.getVersion() >= minVersion;

        this.uBox = new SatInterval(in);
        this.vBox = new SatInterval(in);
        this.center = new SatInterval(in);
        this.direction = in.readPosition();
        this.shapeA = in.readVector();
        this.shapeB = in.readVector();
        this.shapeC = in.readVector();
        this.pitch = in.readDouble();
        this.angleRange = in.readVector();
        // Each nested surface is read through Surface.readSurface, and writeBody writes it back
        // with Surface.writeSurface at the same position.
        this.curveU = Surface.readSurface(in);
        this.curveV = Surface.readSurface(in);
        this.boundsU.readFields(in);
        this.boundsV.readFields(in);

        this.flags = in.readVector();
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        // An older target fails with UnsupportedFeatureException before any field of this body is
        // written.
        if(out.getVersion() < minVersion) {
            throw new UnsupportedFeatureException("Version does not support helix_spl_line!");
        }

        SatInterval.write(out, this.uBox);
        SatInterval.write(out, this.vBox);
        SatInterval.write(out, this.center);
        out.writePoint(this.direction);
        out.writeVector(this.shapeA);
        out.writeVector(this.shapeB);
        out.writeVector(this.shapeC);
        out.writeDouble(this.pitch);
        out.writeVector(this.angleRange);
        Surface.writeSurface(out, this.curveU);
        Surface.writeSurface(out, this.curveV);
        this.boundsU.writeFields(out);
        this.boundsV.writeFields(out);

        out.writeVector(this.flags);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;

        if(!(obj instanceof HelixSplineLine)) return false;
        if(!super.equals(obj)) return false;

        HelixSplineLine that = (HelixSplineLine)obj;

        // pitch is a double compared with NumericUtil.equalWithNaN instead of ==, and hashCode
        // passes it through NumericUtil.canonicalDouble; keep these two calls paired when changing
        // either.
        return NumericUtil.equalWithNaN(that.pitch, this.pitch) &&
               Objects.equals(this.center, that.center) &&
               Objects.equals(this.direction, that.direction) &&
               Objects.equals(this.shapeA, that.shapeA) &&
               Objects.equals(this.shapeB, that.shapeB) &&
               Objects.equals(this.shapeC, that.shapeC) &&
               Objects.equals(this.angleRange, that.angleRange) &&
               Objects.equals(this.curveU, that.curveU) &&
               Objects.equals(this.curveV, that.curveV) &&
               Objects.equals(this.boundsU, that.boundsU) &&
               Objects.equals(this.boundsV, that.boundsV) &&
               Objects.equals(this.flags, that.flags);
    }

    @Override
    public int hashCode() {
        // The hash starts from the parent's hash and covers the same fields that equals compares.
        return Objects.hash(super.hashCode(), this.center, this.direction, this.shapeA, this.shapeB, this.shapeC,
                            NumericUtil.canonicalDouble(this.pitch), this.angleRange, this.curveU, this.curveV,
                            this.boundsU, this.boundsV, this.flags
        );
    }
}
