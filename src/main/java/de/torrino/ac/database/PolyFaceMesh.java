package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import unnamed.DxfWriter;
import unnamed.NumericUtil;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Polygonales, Facetten-definiertes Netz.
 * Enthält mehrere {@link FaceRecord}s.
 */
public class PolyFaceMesh extends VertexContainerEntity
                          implements ChildContainer{
    private static final EntityByNameFactory VERTEX_FACTORY = new PolyFaceMeshEntityFactory();
    private final EntitySequence<FaceRecord> vertices;
    private final CollectionListener<FaceRecord> vertexListener = new VertexListener(this);

    /**
     * Standard-Konstruktor
     *
     * @param owner Document, dessen Bestandteil dieses Netz wird
     */
    public PolyFaceMesh(Document owner) {
        super(owner, EntityKind.POLYFACE_MESH, VERTEX_FACTORY);
        // Face records form their own sequence, terminated by SEQEND.
        this.vertices = new EntitySequence<>(owner, "SEQEND");
        // The listener links each added face record back to this mesh.
        this.vertices.addListener(vertexListener);
    }

    /**
     * Erzeugt durch Konvertieren einer Polyline
     * @param source Daten-Quelle
     * @param context Einlesekontext
     */
    PolyFaceMesh(final ProtoPolyline source, final ReadContext context) {
        this(source.getDocument());
        source.writeTo(this, context);
    }

    /**
     * Beim Kopieren müssen auch die Facetten kopiert werden
     * @param original Quelle
     * @param session Clone session
     */
    @Override
    protected void copyFrom(DbEntity original, CloneSession session) {
        super.copyFrom(original, session);
        // Clears the sequence before copying, so the face records are not duplicated.
        vertices.clear();
        copySequence(vertices, ((PolyFaceMesh)original).vertices, session);
    }

    /**
     * Liefert ein neues Netz.
     *
     * @param owner Owning document for the copy
     * @return neues Netz
     */
    protected PolyFaceMesh copyPolyFaceMesh(Document owner) {
        return new PolyFaceMesh(owner);
    }

    /**
     * Setzt die erwartete Anzahl der Punkte
     * @param vertexCount Wahrscheinliche Anzahl
     */
    public void setVertexCount(int vertexCount) {
        this.vertexSequence.setExpectedCount(vertexCount);
    }

    /**
     * Sets the expected number of faces.
     *
     * @param faceCount expected number of faces
     */
    public void setFaceCount(int faceCount) {
        this.vertices.setExpectedCount(faceCount);
    }

    /**
     * Liefert den über einen Index selektierten Punkt
     * @param vertexIndex Vertex-Index (1-basiert, Vorzeichen wird ignoriert)
     * @return Zugehöriger Punkt
     * @throws IndexOutOfBoundsException wenn der Index 0 ist
     */
    public Point3 getVertex(final int vertexIndex) {
        // One-based, and the sign is ignored: index -3 and index 3 both return the third vertex.
        // Index 0 throws.
        int pos = Math.abs(vertexIndex);
        if (pos == 0)
            throw new IndexOutOfBoundsException("0 index not allowed here!");
        return this.vertexSequence.get(pos - 1).getPosition();
    }

    /**
     * Liefert die Facetten
     * @return Facetten
     */
    public EntityContainer<FaceRecord> getVertices() {
        return vertices;
    }

    /** {@inheritDoc} */
    @Override
    public boolean accept(EntityBase entity) {
        // Entities that cannot become a FaceRecord yield null and fall through to the base
        // handling as vertices.
        FaceRecord record = (FaceRecord) entity.castTo(FaceRecord.class, ProxyOption.ALLOW_FAILURE);
        if (record != null) {
            vertices.add(record);
            return true;
        }
        return super.accept(entity);
    }

    protected FaceRecord findFaceRecord(final EntityBase<?> entity) {
        return entity.castTo(FaceRecord.class);
    }

    /**
     * Accepts a renderer.
     *
     * @param forwarder Forwarder for this entity
     */
    @Override
    public void accept(final SimpleEntityVisitor forwarder) {
        forwarder.visit(this);
    }

    /**
     * Liefert die Punkte aller Facetten.
     *
     * @param points         Punkt-Liste
     * @param localTransform Transformation
     * @param mode           Art des Zugangs
     * @param colorSwap      color swap flag
     */
    @Override
    public void draw(Point3DSink points, Transform localTransform, StartMode mode, boolean colorSwap) {
        for (FaceRecord faceRecord : this.vertices) {
            for (final FaceVertex vertex : faceRecord.getFaceVertices()) {
                points.addPoint(vertex.getPoint());
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getSubclassMarker() {
        return "AcDbPolyFace";
    }

    /** {@inheritDoc} */
    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        switch (groupCode) {
            case 71:
                // Zero means no count hint, so it is skipped.
                if (NumericUtil.unsignedShort(value) > 0) {
                    this.vertexSequence.setExpectedCount(value);
                }
                return true;

            case 72:
                if (NumericUtil.unsignedShort(value) > 0) {
                    this.vertices.setExpectedCount(value);
                }
                return true;

            default:
                return super.readShort(groupCode, value, context);
        }
    }

    @Override
    public void write(final DxfWriter out) {
        writeHeader(out);
        // Code 66 set to true announces that child entities follow.
        out.write(66, true);
        // The mesh location is always written as the origin; the real points are in the vertices.
        out.write(10, Point3.ORIGIN);
        out.write(70, getFlags());
        out.write(71, this.vertexSequence.size());
        out.write(72, this.vertices.size());
        writeExtensionData(out);
        // The order is fixed: vertices first, then face records, then the sequence end.
        writeVertices(out);
        this.vertices.write(out);
        getSequenceEnd().write(out);
    }

    @Override
    public void accept(final EntityVisitor visitor, final Object data) {
        visitor.visit(this, data);
    }

    @Override
    public Collection<EntityBase<?>> getChildren() {
        // The extra slot is for the sequence end; the order matches what write emits.
        List childs = new ArrayList<>(this.vertexSequence.size() + this.vertices.size() + 1);
        childs.addAll(this.vertexSequence.getEntities());
        childs.addAll(this.vertices.getEntities());
        childs.add(getSequenceEnd());
        return childs;
    }

    @Override
    protected DbEntity createEmpty(final Document owner) {
        return copyPolyFaceMesh(owner);
    }
}
