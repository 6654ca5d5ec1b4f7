/*
 * Decodes a type 9 shell: a vertex list, then faces given as index loops, then optional attributes
 * for all edges, the faces and the vertices, in that order. The constructor consumes the whole
 * payload from the reader, and replay passes the object itself to writeShell.
 */
package unnamed;

import de.torrino.drawing.DrawingException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShellCommand extends NamedEntity implements Mesh {
    final private List<MeshVertex> corners;
    final private List<MeshFace> loops;
    private Double size;

    public ShellCommand(EntityReader reader) {
        final int cornerCount = reader.readInt();
        corners = new ArrayList<>();
        for (int i = 0; i < cornerCount; i++) {
            corners.add(new MeshVertex(this, i, reader.readPoint3()));
        }
        loops = new LinkedList<>();
        // Counts every int in the face list, size fields included. With 8, a face of 3 uses 4 ints
        // and a second face of 3 uses the other 4.
        int entries = reader.readInt();
        while (entries > 0) {
            --entries;
            // The sign of a size is dropped, so only its magnitude sets how many indices follow.
            final int size = Math.abs(reader.readInt());
            // A size larger than the ints left is rejected before any index is read.
            if (entries < size) {
                throw new DrawingException(String.format("Not enough corner indices: %d vs %d", size, entries));
            }
            final int[] indices = new int[size];
            for (int i = 0; i < size; i++) {
                indices[i] = reader.readInt();
            }
            entries -= size;
            addLoop(indices);
        }
        // Edge attributes come first and cover the edges of all faces in face order. Every loop
        // must be added before this call.
        reader.readBasicAttributes(getAllIndices());
        reader.readNormalAttributes(loops);
        // Receives the orientation value, or null when the vertex block has none.
        setSize(reader.readNormalsAndOrientation(corners));
    }

    @Override
    public int getTypeCode() {
        return 9;
    }

    @Override
    public String getName() {
        return "Shell";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writeShell(this);
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public int getCornerCount() {
        return corners.size();
    }

    public MeshVertex getCorner(int index) {
        return corners.get(index);
    }

    public List<MeshEdge> getAllIndices() {
        final List<MeshEdge> result = new LinkedList<>();
        for (MeshFace l : loops) {
            result.addAll(l.getEdges());
        }
        return result;
    }

    public void addLoop(int... indices) {
        loops.add(new MeshFace(this, indices));
    }
}
