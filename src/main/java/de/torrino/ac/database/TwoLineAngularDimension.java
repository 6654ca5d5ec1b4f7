package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;

/**
 * An angular dimension with two lines.
 *
 */
@SuppressWarnings("WeakerAccess") public class TwoLineAngularDimension extends DimensionBase {

    private Point3 angleVertex1 = Point3.ORIGIN;
    private Point3 angleVertex2 = Point3.ORIGIN;
    private Point3 dimLine = Point3.ORIGIN;
    private Point2 textPoint = Point2.ORIGIN;

    /**
     * Creates a new, empty {@link TwoLineAngularDimension}.
     *
     * @param doc the document
     */
    public TwoLineAngularDimension(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession v) {
        super.copyFrom(e, v);

        final TwoLineAngularDimension other = (TwoLineAngularDimension)e;
        // All points are copied so the clone and the source never share a point.
        angleVertex1 = other.angleVertex1.copy();
        angleVertex2 = other.angleVertex2.copy();
        dimLine = other.dimLine.copy();
        textPoint = other.textPoint.copy();
    }

    protected TwoLineAngularDimension create(Document document) {
        return new TwoLineAngularDimension(document);
    }

    /**
     * Creates a {@link TwoLineAngularDimension} from a generic {@link Boundary}.
     *
     * @param t source
     * @param l read context
     */
    TwoLineAngularDimension(Boundary t, ReadContext l) {
        // The document must be known first; the generic dimension then fills in its data.
        this(t.getDocument());
        t.writeTo(this, l);
    }

    /**
     * Sets the angle vertex.
     *
     * @param v the vertex to set
     */
    public void setAngleVertex1(Point3 v) {
        angleVertex1 = v.copy();
    }

    /**
     * Sets the angle vertex.
     *
     * @param v the vertex to set
     */
    public void setAngleVertex2(Point3 v) {
        angleVertex2 = v.copy();
    }

    /**
     * Sets the dim line location.
     *
     * @param p the point to set
     */
    public void setDimLine(Point3 p) {
        dimLine = p.copy();
    }

    /**
     * Sets the position.
     *
     * @param p the point to set
     */
    public void setPosition(Point3 p) {
        applyPosition(p);
    }

    /**
     * Sets the text point.
     *
     * @param p the text point to set
     */
    public void setTextPoint(Point2 p) {
        textPoint = p.copy();
    }

    @Override public DimensionType getDimensionType() {
        return DimensionType.Angular;
    }

    @Override
    public String getSubclassName() {
        return "AcDb2LineAngularDimension";
    }

    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Each group sets one coordinate of a point: 13/23/33 are x, y and z of the first vertex, and
     * the others follow the same pattern.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext l) {
        switch (code) {
            case 13: case 23: case 33:
                angleVertex1 = AxisOffsets.applyOffset(angleVertex1, code, value);
                return true;
            case 14: case 24: case 34:
                angleVertex2 = AxisOffsets.applyOffset(angleVertex2, code, value);
                return true;
            case 15: case 25: case 35:
                dimLine = AxisOffsets.applyOffset(dimLine, code, value);
                return true;
            // Group 36 is only compared with the elevation and then handed to the superclass.
            case 36:
                if (value != elevation) {
                    Debug.warn("Elevation of angle tip differs from general elevation!");
                }
                break;
            // The text point is 2D; its z is the elevation, added back when writing group 16.
            case 16: case 26:
                textPoint = AxisOffsets.applyOffset(textPoint, code, value);
                return true;
        }
        return super.readDouble(code, value, l);
    }

    @Override
    public void writeFields(DxfWriter o) {
        super.writeFields(o);
        writeSubclassMarker(o, "AcDb2LineAngularDimension");
        o.writePoint(13, angleVertex1);
        o.writePoint(14, angleVertex2);
        o.writePoint(15, dimLine);
        // Written as 3D with the general elevation as z.
        o.writePoint(16, new Point3DImpl(textPoint, elevation));
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

}
