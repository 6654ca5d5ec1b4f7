/*
 * Reads an evaluation graph object: its version and flags, then a counted list of nodes and a
 * counted list of edges. Each node and edge is built by DwgReader helpers from raw bit longs. The
 * index stored for each is checked against what the graph expects, and a mismatch only logs a
 * warning, so reading goes on. Node handles are resolved later through resolvers that are given
 * the graph's own handle.
 */
package unnamed;

import de.torrino.ac.database.EvalGraph;
import de.torrino.ac.database.MeshEdge;
import de.torrino.ac.database.MeshFace;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

class EvalGraphReader extends AbstractDbObjectReader<EvalGraph> {
    @Override
    protected EvalGraph createObject(DwgReader reader) {
        return new EvalGraph(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView record, EvalGraph entity) {
        final long handle = entity.getHandle().getValue();

        entity.setGraphVersion(reader.readBitLong());
        entity.setGraphFlags(reader.readBitLong());

        // A count of zero or less skips the loop, and the edge count is then read right away.
        final int nodeCount = reader.readBitLong();
        for (int i = 0; i < nodeCount; ++i) {
            readEvalGraphNode(reader, entity, handle);
        }

        final int edgeCount = reader.readBitLong();

        for (int i = 0; i < edgeCount; i++) {
            readEvalGraphEdge(reader, entity);
        }
    }

    private static void readEvalGraphNode(DwgReader reader, EvalGraph entity, long handle) {
        // The stored node index should equal getNextNodeIndex. On a mismatch the node is still
        // created after the warning.
        final int edgeIndex = reader.readBitLong();
        if (edgeIndex != entity.getNextNodeIndex()) {
            Debug.warn("Internal wiring of evaluation graph %0 is broken for node %1 (expected is %2)!",
                    entity, edgeIndex, entity.getNextNodeIndex());
        }
        // Java evaluates arguments left to right, so the two bit longs are read in stream order,
        // right after the index.
        final MeshFace meshFace = reader.createEvalGraphNode(
                entity,
                reader.readBitLong(),
                reader.readBitLong());

        // The node's handle follows its first values, and meshFace.resolveRef receives it once it
        // is resolved.
        reader.readHandleAndAddResolver(handle, meshFace::resolveRef);

        // Four more bit longs complete the node, again read left to right.
        reader.updateEvalGraphNode(
                meshFace,
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong());
    }

    private static void readEvalGraphEdge(DwgReader reader, EvalGraph entity) {
        // The start index is read first but only checked after creation, against node A of the new
        // edge. The eight bit longs go to createEvalGraphEdge in stream order.
        final int startVertexIndex = reader.readBitLong();
        final MeshEdge meshEdge = reader.createEvalGraphEdge(
                entity,
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong());
        if (startVertexIndex != meshEdge.getNodeA()) {
            Debug.warn("Internal wiring of evaluation graph %0 is broken for edge %1 (expected is %2)!",
                    entity, startVertexIndex, meshEdge.getNodeA());
        }
    }

    @Override
    public String getObjectName() {
        return "ACAD_EVALUATION_GRAPH";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbEvalGraph";
    }
}
