package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.acis.EntityIndexer;

/**
 * The "coedge" record: the use of an edge by a loop or a wire. The coedges of a loop form a
 * ring through their next pointers; the coedges of the faces on both sides of an edge are
 * partners.
 */
public class Coedge extends AttributedRecord implements LinkedNode {
    /** From this version on an integer follows the owner, see {@link AcisVersion#WITH_ORDERING}. */
    private static final int OWNER_VALUE_VERSION = AcisVersion.WITH_ORDERING;

    private Coedge next;
    private Coedge previous;
    private Coedge partner;
    private Edge edge;
    /** Whether the coedge runs against its edge. */
    private boolean reversed;
    /** The loop or wire owning the coedge. */
    private AcisRecord owner;
    /** The integer stored after the owner, 0 in the data seen. */
    private int ownerValue;
    /** The curve of the coedge in the parameter space of the face's surface. */
    private PCurve pcurve;

    public Coedge(AcisModel model) {
        super(model);
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        reader.readRef(Coedge.class, c -> this.next = c);
        reader.readRef(Coedge.class, c -> this.previous = c);
        reader.readRef(Coedge.class, c -> this.partner = c);
        reader.readRef(Edge.class, e -> this.edge = e);
        reversed = reader.readBoolean(BooleanFormat.REVERSED);
        reader.readRef(AcisRecord.class, o -> this.owner = o);
        if (reader.getVersion() >= OWNER_VALUE_VERSION && reader.hasIntNext()) {
            ownerValue = reader.readInt();
        }
        reader.readRef(PCurve.class, p -> this.pcurve = p);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference(next);
        writer.writeReference(previous);
        writer.writeReference(partner);
        writer.writeReference(edge);
        writer.writeBoolean(BooleanFormat.REVERSED, reversed);
        writer.writeReference(owner);
        if (writer.getVersion() >= OWNER_VALUE_VERSION) {
            writer.writeInt(ownerValue);
        }
        writer.writeReference(pcurve);
    }

    /**
     * Returns the edge this coedge uses.
     *
     * @return the edge
     */
    public Edge getEdge() {
        return edge;
    }

    /**
     * Returns whether the coedge runs against its edge.
     *
     * @return {@code true} if reversed
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Returns the vertex the coedge starts at, which is the end vertex of a reversed edge.
     *
     * @return the vertex
     */
    public VertexRecord getStartVertexSide() {
        return reversed ? edge.getEndSide() : edge.getStartSide();
    }

    /**
     * Returns the vertex the coedge ends at, which is the start vertex of a reversed edge.
     *
     * @return the vertex
     */
    public VertexRecord getEndVertexSide() {
        return reversed ? edge.getStartSide() : edge.getEndSide();
    }

    /**
     * Returns the position the coedge starts at.
     *
     * @return the position
     */
    public PointRecord getStartPoint() {
        return getStartVertexSide().getVertexData();
    }

    /**
     * Returns the position the coedge ends at.
     *
     * @return the position
     */
    public PointRecord getEndPoint() {
        return getEndVertexSide().getVertexData();
    }

    /**
     * Returns the piece of the edge's curve in the direction of this coedge.
     *
     * @return the curve piece, {@code null} if the edge has no curve
     */
    public ParametricCurve<?, ?, ?, Point3, Vector3> getEdgeCurve() {
        final Curve<?> curve = edge.getCurve();
        return curve != null ? curve.getCurveData().restrict(edge.getParamRange(), reversed != edge.isReversed()) : null;
    }

    /**
     * Returns the parameter on the edge's curve at which this coedge starts.
     *
     * @return the parameter, negated for a coedge running against its curve
     */
    public double getParamOffset() {
        return reversed != edge.isReversed() ? -edge.getParamRange().getMax() : edge.getParamRange().getMin();
    }

    /**
     * Returns the curve of this coedge in the parameter space of a surface.
     *
     * @param surface the surface of the face
     * @return the curve, {@code null} if the coedge has no curve for the surface
     */
    public Spline<?, ?, ?, Point2, Vector2> getGeometry(Surface surface) {
        if (pcurve == null || !pcurve.appliesTo(surface)) {
            return null;
        }
        return pcurve.evaluateAt(edge.getParamRange());
    }

    @Override
    public Object getNext() {
        return next;
    }

    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        // The edge is visited once, through its first coedge.
        if (edge != null && (edge.getCoedge() == this || edge.getCoedge() == null)) {
            edge.visit(indexer, resolveColor(color, defaultColor), defaultColor);
        }
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        if (edge != null && (edge.getCoedge() == this || edge.getCoedge() == null)) {
            edge.visitResult(sink, resolveColor(color, defaultColor), defaultColor);
        }
    }

    @Override
    public String getTypeName(int version) {
        return "coedge";
    }
}
