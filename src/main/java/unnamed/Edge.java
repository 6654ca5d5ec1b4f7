package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.acis.EntityIndexer;
import de.torrino.geom.ValueRange;

/**
 * The "edge" record: a bounded piece of a curve between a start and an end vertex. Its coedges
 * use it in their loops.
 */
public class Edge extends AttributedRecord {
    /** The first version in which edges store the curve parameters of their vertices and their convexity. */
    private static final int PARAM_VERSION = AcisVersion.of(7, 0);

    private VertexRecord startVertex;
    private double startParam;
    private VertexRecord endVertex;
    private double endParam = 1.0;
    private Coedge coedge;
    private Curve<?> curve;
    /** Whether the edge runs against its curve. */
    private boolean reversed;
    /** The convexity of the edge, e.g. "unknown". */
    private String convexity = "unknown";

    public Edge(AcisModel model) {
        super(model);
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        reader.readRef(VertexRecord.class, v -> this.startVertex = v);
        if (reader.getVersion() >= PARAM_VERSION) {
            startParam = reader.readDouble();
        }
        reader.readRef(VertexRecord.class, v -> this.endVertex = v);
        if (reader.getVersion() >= PARAM_VERSION) {
            endParam = reader.readDouble();
        }
        reader.readRef(Coedge.class, c -> this.coedge = c);
        reader.readRef(Curve.class, c -> this.curve = c);
        reversed = reader.readBoolean(BooleanFormat.REVERSED);
        if (reader.getVersion() >= PARAM_VERSION) {
            convexity = reader.readString();
        }
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference(startVertex);
        if (writer.getVersion() >= PARAM_VERSION) {
            writer.writeDouble(startParam);
        }
        writer.writeReference(endVertex);
        if (writer.getVersion() >= PARAM_VERSION) {
            writer.writeDouble(endParam);
        }
        writer.writeReference(coedge);
        writer.writeReference(curve);
        writer.writeBoolean(BooleanFormat.REVERSED, reversed);
        if (writer.getVersion() >= PARAM_VERSION) {
            writer.writeString(convexity);
        }
    }

    /**
     * Returns the curve the edge lies on.
     *
     * @return the curve, {@code null} for an edge that is a single point
     */
    public Curve<?> getCurve() {
        return curve;
    }

    /**
     * Returns the vertex the edge starts at.
     *
     * @return the start vertex
     */
    public VertexRecord getStartSide() {
        return startVertex;
    }

    /**
     * Returns the vertex the edge ends at.
     *
     * @return the end vertex
     */
    public VertexRecord getEndSide() {
        return endVertex;
    }

    /**
     * Returns the first coedge using this edge.
     *
     * @return the coedge
     */
    public Coedge getCoedge() {
        return coedge;
    }

    /**
     * Returns whether the edge runs against the direction of its curve.
     *
     * @return {@code true} if reversed
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Returns whether the edge has no extent: no curve.
     *
     * @return {@code true} if the edge is a single point
     */
    public boolean isDegenerate() {
        return curve == null;
    }

    /**
     * Returns the parameter range of the edge on its curve.
     *
     * @return the range from the start to the end parameter
     */
    public ValueRange getParamRange() {
        return ValueRange.of(startParam, endParam);
    }

    /**
     * Returns the piece of the curve the edge covers, in the direction of the edge.
     *
     * @return the curve piece, {@code null} without a curve
     */
    public ParametricCurve<?, ?, ?, Point3, Vector3> getEdgeCurve() {
        return curve != null ? curve.getCurveData().restrict(getParamRange(), reversed) : null;
    }

    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        if (startVertex != null && endVertex != null) {
            indexer.addEdge(startVertex.getVertexData(), endVertex.getVertexData(), resolveColor(color, defaultColor));
        }
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        final EntityColor resolved = resolveColor(color, defaultColor);
        if (sink.hasPreparedCurves() && curve != null) {
            sink.addPreparedCurve(this, getEdgeCurve(), resolved);
        }
        if (sink.hasPoints()) {
            sink.addVertex(startVertex, resolved);
            if (endVertex != startVertex) {
                sink.addVertex(endVertex, resolved);
            }
        }
    }

    @Override
    public String getTypeName(int version) {
        return "edge";
    }
}
