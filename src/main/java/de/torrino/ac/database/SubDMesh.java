package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.ModifiableList;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.Transform;

/**
 * A MESH entity: a subdivision surface given by its vertices, its faces (each a list of vertex
 * indices) and its edges with their creases, smoothed a number of levels.
 */
public class SubDMesh extends EntityBase<SubDMesh> {
    private short subdivisionLevel;
    private boolean smoothing;
    private int vertexCount;
    private final ArrayList<Point3> vertices = new ArrayList<>();
    private final List<int[]> faces = new ArrayList<>();
    private ModifiableList<Edge> edges = ModifiableList.emptyMutable();

    /**
     * @param doc the owning document
     */
    public SubDMesh(final Document doc) {
        super(doc);
    }

    /**
     * @param subdivisionLevel the new number of subdivision (smoothing) levels
     */
    public void setSubdivisionLevel(final short subdivisionLevel) {
        this.subdivisionLevel = subdivisionLevel;
    }

    /**
     * @param smoothing the new whether the mesh is smoothed
     */
    public void setSmoothing(final boolean smoothing) {
        this.smoothing = smoothing;
    }

    /**
     * @param vertexCount the new vertex count of the level-0 mesh
     */
    public void setVertexCount(final int vertexCount) {
        this.vertexCount = vertexCount;
    }

    /**
     * @param count number of vertices that will be added
     */
    public void reserveVertices(final int count) {
        vertices.ensureCapacity(vertices.size() + count);
    }

    /**
     * @param vertex the next vertex
     */
    public void addVertex(final Point3 vertex) {
        vertices.add(vertex);
    }

    /**
     * @param face indices of the vertices of the face
     */
    public void addFace(final int[] face) {
        faces.add(face.clone());
    }

    /**
     * @param count number of edges that will be added (a hint)
     */
    public void reserveEdges(final int count) {
        // The edge list grows as edges are added; the count is only a hint.
    }

    /**
     * @param start index of the first vertex
     * @param end   index of the second vertex
     */
    public void addEdge(final int start, final int end) {
        edges = edges.append(new Edge(start, end));
    }

    /**
     * @return the edges in the order they were added
     */
    public PersistentList<Edge> getEdges() {
        return edges;
    }


    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // Each edge is handed over as its two end points.
        for (Edge e : edges) {
            if (e.getStart() < vertices.size() && e.getEnd() < vertices.size()) {
                sink.addPoint(transform.transformPoint(vertices.get(e.getStart())));
                sink.addPoint(transform.transformPoint(vertices.get(e.getEnd())));
            }
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.MESH;
    }

    /**
     * @return "MESH"
     */
    public String getDxfName() {
        return "MESH";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbSubDMesh";
    }

    @Override
    protected SubDMesh createEmpty(final Document doc) {
        return new SubDMesh(doc);
    }
}
