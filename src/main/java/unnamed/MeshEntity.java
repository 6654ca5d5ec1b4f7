/*
 * Reads a grid mesh: the row and column counts, then rows times columns points in row-major order.
 * It then builds the edges and faces that the grid implies and reads their attributes. Last come
 * the vertex normals and orientation, whose result sets the smooth level. A 3 by 4 grid gives 12
 * vertices, 17 edges and 6 faces, matching vertexCount, edgeCount and faceCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MeshEntity extends NamedEntity {
    private final int rowCount;
    private final int columnCount;
    private final List<MeshEntityVertex> vertices;
    private final List<MeshEntityEdge> edges;
    private final List<MeshEntityFace> faces;
    private Double smoothLevel;

    MeshEntity(final EntityReader reader) {
        this.rowCount = reader.readInt();
        this.columnCount = reader.readInt();

        final int vertexTotal = vertexCount(this.rowCount, this.columnCount);

        this.vertices = new ArrayList<MeshEntityVertex>();
        for (int i = 0; i < vertexTotal; ++i) {
            final Point3 point = reader.readPoint3();
            // Index i maps to row i / columnCount and column i % columnCount; with 4 columns, i =
            // 6 is row 1, column 2.
            this.vertices.add(new MeshEntityVertex(this, i / this.columnCount, i % this.columnCount, point));
        }

        this.edges = new ArrayList<MeshEntityEdge>();
        // Edges between neighbouring rows come first, flagged true, then edges between
        // neighbouring columns, flagged false; readBasicAttributes receives them in this list
        // order.
        for (int row = 0; row < this.rowCount - 1; ++row) {
            for (int col = 0; col < this.columnCount; ++col) {
                this.edges.add(new MeshEntityEdge(this, row, col, true));
            }
        }
        for (int col = 0; col < this.columnCount - 1; ++col) {
            for (int row = 0; row < this.rowCount; ++row) {
                this.edges.add(new MeshEntityEdge(this, row, col, false));
            }
        }

        this.faces = new ArrayList<MeshEntityFace>();
        for (int row = 0; row < this.rowCount - 1; ++row) {
            for (int col = 0; col < this.columnCount - 1; ++col) {
                this.faces.add(new MeshEntityFace(this, row, col));
            }
        }

        // Edges, faces and vertices are read in this fixed sequence, so the sequence must match
        // the stream.
        reader.readBasicAttributes(this.edges);
        reader.readNormalAttributes(this.faces);

        setSmoothLevel(reader.readNormalsAndOrientation(this.vertices));
    }

    static int vertexCount(final int rows, final int columns) {
        return rows * columns;
    }

    static int faceCount(final int rows, final int columns) {
        return (rows - 1) * (columns - 1);
    }

    static int edgeCount(final int rows, final int columns) {
        return (rows - 1) * columns + (columns - 1) * rows;
    }

    public void setSmoothLevel(final Double smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public Point3 getVertex(final int row, final int col) {
        return this.vertices.get(vertexIndex(row, col));
    }

    /**
     * Row-major, like the construction loop; the only bounds check is the list lookup in
     * getVertex.
     */
    public int vertexIndex(final int row, final int col) {
        return row * this.columnCount + col;
    }

    @Override
    public int getTypeCode() {
        return 8;
    }

    @Override
    public String getName() {
        return "Mesh";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeMesh(this);
    }
}
