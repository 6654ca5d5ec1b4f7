package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point3;

/**
 * A face of a polyface mesh (a VERTEX entity with only the face flag): up to four one-based
 * vertex indices into the mesh, 0 for an unused corner.
 */
public class FaceRecord extends EntityBase<FaceRecord> {
    private PolyFaceMesh mesh;
    private final short[] indices = new short[4];

    /**
     * @param doc the owning document
     */
    public FaceRecord(final Document doc) {
        super(doc);
    }

    /**
     * @param mesh the new mesh the face belongs to
     */
    public void setMesh(final PolyFaceMesh mesh) {
        this.mesh = mesh;
    }

    /**
     * @param first  index of the first corner
     * @param second index of the second corner
     * @param third  index of the third corner
     * @param fourth index of the fourth corner, 0 for a triangle
     */
    public void setVertexIndices(final short first, final short second, final short third, final short fourth) {
        indices[0] = first;
        indices[1] = second;
        indices[2] = third;
        indices[3] = fourth;
    }

    /**
     * @return the corners of the face (the used indices; none while the face is not part of a mesh)
     */
    public List<FaceVertex> getFaceVertices() {
        final List<FaceVertex> result = new ArrayList<>(indices.length);
        if (mesh != null) {
            for (short index : indices) {
                if (index != 0) {
                    result.add(new FaceVertex(mesh, index));
                }
            }
        }
        return result;
    }

    @Override
    public boolean readShort(final short code, final short value, final unnamed.ReadContext ctx) {
        if (code >= 71 && code <= 74) {
            indices[code - 71] = value;
            return true;
        }
        return super.readShort(code, value, ctx);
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
        // The corners of the face, closed by the first one.
        final List<FaceVertex> corners = getFaceVertices();
        for (FaceVertex v : corners) {
            sink.addPoint(transform.transformPoint(v.getPoint()));
        }
        if (!corners.isEmpty()) {
            sink.addPoint(transform.transformPoint(corners.get(0).getPoint()));
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.VERTEX;
    }

    /**
     * @return "VERTEX"
     */
    public String getDxfName() {
        return "VERTEX";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbFaceRecord";
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final FaceRecord other = (FaceRecord) source;
        this.mesh = other.mesh;
        System.arraycopy(other.indices, 0, this.indices, 0, indices.length);
    }

    /**
     * Writes the face as a VERTEX with the face record flag (128) and its corner indices 71 to 74.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, false);
        writeSubclassMarker(writer, "AcDbVertex");
        writeSubclassMarker(writer, getSubclassMarker());
        writer.writePoint(10, Point3.ORIGIN);
        writer.writeShort(70, 128);
        for (int i = 0; i < indices.length; i++) {
            writer.writeShort(71 + i, indices[i], 0);
        }
        writeAll(writer);
    }

    @Override
    protected FaceRecord createEmpty(final Document doc) {
        return new FaceRecord(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
