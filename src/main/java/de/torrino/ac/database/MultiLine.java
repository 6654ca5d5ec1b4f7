package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Point3;
import unnamed.Transform;

/**
 * An MLINE entity: parallel lines drawn along the vertices of a reference line, as set by a
 * multiline style.
 */
public class MultiLine extends EntityBase<MultiLine> {
    private double scale = 1.0;
    private MLineJustification justification;
    private Point3 basePoint;
    private MLineClosure closure = MLineClosure.Open;
    private short lineCount;
    private List<MLineVertex> vertices = new ArrayList<>();
    private MLineStyle style;

    /**
     * @param doc the owning document
     */
    public MultiLine(final Document doc) {
        super(doc);
    }

    /**
     * @param scale the new scale (width factor of the style)
     */
    public void setScale(final double scale) {
        this.scale = scale;
    }

    /**
     * @param justification the new justification of the lines against the vertices
     */
    public void setJustification(final MLineJustification justification) {
        this.justification = justification;
    }

    /**
     * @param basePoint the new start point
     */
    public void setBasePoint(final Point3 basePoint) {
        this.basePoint = basePoint;
    }

    /**
     * @param closure the new whether the multiline is closed
     */
    public void setClosure(final MLineClosure closure) {
        this.closure = closure;
    }

    /**
     * @param lineCount the new number of lines (elements of the style)
     */
    public void setLineCount(final short lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * @param style the new multiline style
     */
    public void setStyle(final MLineStyle style) {
        this.style = style;
    }

    /**
     * @param vertices the vertices of the reference line
     */
    public void setVertices(final List<MLineVertex> vertices) {
        this.vertices = new ArrayList<>(vertices);
    }


    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        // SimpleEntityVisitor has no method for this entity type, the visitor of DWG reading has one
        if (visitor instanceof DwgEntityVisitor) {
            ((DwgEntityVisitor) visitor).visit(this);
        }
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // The reference line through the vertices, closed back to the first one if closed.
        for (MLineVertex v : vertices) {
            sink.addPoint(transform.transformPoint(v.getPoint()));
        }
        if (closure == MLineClosure.Closed && !vertices.isEmpty()) {
            sink.addPoint(transform.transformPoint(vertices.get(0).getPoint()));
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.MLINE;
    }

    /**
     * @return "MLINE"
     */
    public String getDxfName() {
        return "MLINE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbMline";
    }

    @Override
    protected MultiLine createEmpty(final Document doc) {
        return new MultiLine(doc);
    }
}
