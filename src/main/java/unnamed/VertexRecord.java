/*
 * Vertex record holding an edge reference, an ordering value and a point reference, read and
 * written in that order. The ordering value is present only for versions that store it. For
 * indexing, the vertex registers a degenerate edge from its point's index to itself. For shape
 * output, it passes itself to the sink only when the sink accepts points.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

public class VertexRecord extends AttributedRecord {
    private Edge curves;
    private PointRecord vertexData;
    private Ordering ordering;

    public VertexRecord(AcisModel model) {
        super(model);
        // Default for records built in code. readFields overwrites it, and Ordering.read yields
        // Unknown for versions that do not store the value.
        this.ordering = Ordering.Unknown;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        reader.readRef(Edge.class, t -> this.curves = t);
        // Order must match writeFields: edge pointer, ordering, then vertex data.
        this.ordering = Ordering.read(reader);
        reader.readRef(PointRecord.class, t -> this.vertexData = t);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference(this.curves);
        this.ordering.write(writer);
        writer.writeReference((AcisRecord) this.vertexData);
    }

    /**
     * Get the vertex's coordinates.
     * @return the data; may be <code>null</code>
     */
    public PointRecord getVertexData() {
        return vertexData;
    }

    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        int index = indexer.indexOf(this.vertexData);
        // Start and end share one index, so point index 7 gives addEdge(7, 7, color) and a lone
        // vertex appears as a zero-length edge.
        indexer.addEdge(index, index, resolveColor(color, defaultColor));
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        if (sink.hasPoints()) {
            sink.addVertex(this, resolveColor(color, defaultColor));
        }
    }

    @Override
    public String getTypeName(int version) {
        return "vertex";
    }
}
