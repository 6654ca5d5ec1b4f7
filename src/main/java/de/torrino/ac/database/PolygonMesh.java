package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * A polygon mesh: a POLYLINE with the mesh flag whose vertices form a grid of M by N points,
 * optionally smoothed into a surface.
 */
public class PolygonMesh extends VertexContainerEntity {
    /**
     * A polygon mesh accepts only VERTEX and SEQEND; any other name throws a DocumentException.
     */
    private static final EntityByNameFactory VERTEX_FACTORY = (owner, name) -> {
        switch (name) {
        case "VERTEX":
            return new PolygonMeshVertex(owner);
        case "SEQEND":
            return new SequenceEnd(owner);
        default:
            throw new DocumentException("err!UnexpectedEntity4Polyline", name);
        }
    };

    private PolylineSmoothType smoothType = PolylineSmoothType.None;
    private int mVertexCount;
    private int nVertexCount;
    private int mSmoothDensity;
    private int nSmoothDensity;

    /**
     * @param smoothType the new kind of smooth surface
     */
    public void setSmoothType(final PolylineSmoothType smoothType) {
        this.smoothType = smoothType;
    }

    /**
     * @param mVertexCount the new number of vertices in M direction
     */
    public void setMVertexCount(final int mVertexCount) {
        this.mVertexCount = mVertexCount;
    }

    /**
     * @param nVertexCount the new number of vertices in N direction
     */
    public void setNVertexCount(final int nVertexCount) {
        this.nVertexCount = nVertexCount;
    }

    /**
     * @param mSmoothDensity the new smooth surface density in M direction
     */
    public void setMSmoothDensity(final int mSmoothDensity) {
        this.mSmoothDensity = mSmoothDensity;
    }

    /**
     * @param nSmoothDensity the new smooth surface density in N direction
     */
    public void setNSmoothDensity(final int nSmoothDensity) {
        this.nSmoothDensity = nSmoothDensity;
    }

    /**
     * @param owner the owning document
     */
    public PolygonMesh(final Document owner) {
        super(owner, EntityKind.POLYGON_MESH, VERTEX_FACTORY);
    }

    /**
     * Created by converting a polyline read before its type was known.
     *
     * @param source  the polyline read so far
     * @param context the read context
     */
    PolygonMesh(final ProtoPolyline source, final ReadContext context) {
        this(source.getDocument());
        source.writeTo(this, context);
    }

    /**
     * @return the position of the vertex in row {@code m} and column {@code n}
     */
    private Point3 getGridPoint(final int m, final int n) {
        return this.vertexSequence.get(m * nVertexCount + n).getPosition();
    }


    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void accept(final EntityVisitor visitor, final Object data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        if (this.vertexSequence.size() < mVertexCount * nVertexCount) {
            return;
        }
        // The grid is drawn as its rows and its columns.
        for (int m = 0; m < mVertexCount; m++) {
            for (int n = 0; n < nVertexCount; n++) {
                sink.addPoint(transform.transformPoint(getGridPoint(m, n)));
            }
        }
        for (int n = 0; n < nVertexCount; n++) {
            for (int m = 0; m < mVertexCount; m++) {
                sink.addPoint(transform.transformPoint(getGridPoint(m, n)));
            }
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.POLYLINE;
    }

    /**
     * @return "POLYLINE"
     */
    public String getDxfName() {
        return "POLYLINE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbPolygonMesh";
    }
}
