package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.ScaleMatrix;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * An EXTRUDEDSURFACE entity: a surface made by extruding a profile along a direction.
 */
public class ExtrudedSurfaceEntity extends SurfaceEntity<ExtrudedSurfaceEntity> {
    private Vector3 extrusionDirection;
    private Silhouette silhouette;
    /**
     * The sweep transform of the extrusion (DXF group 40).
     */
    private final ScaleMatrix sweepMatrix = new ScaleMatrix();
    /**
     * The modeler data of the surface.
     */
    private final ClassDataSlot surfaceData = new ClassDataSlot();

    /**
     * @param doc the owning document
     */
    public ExtrudedSurfaceEntity(final Document doc) {
        super(doc);
    }

    /**
     * @param extrusionDirection the new direction (and length) of the extrusion
     */
    public void setExtrusionDirection(final Vector3 extrusionDirection) {
        this.extrusionDirection = extrusionDirection;
    }

    /**
     * @param silhouette the new silhouette of the surface
     */
    public void setSilhouette(final Silhouette silhouette) {
        this.silhouette = silhouette;
    }

    /**
     * @param sweepTransform the new sweep transform of the extrusion (DXF group 40)
     */
    public void setSweepMatrix(final Transform sweepTransform) {
        this.sweepMatrix.setFrom(sweepTransform);
    }

    /**
     * @return the modeler data of the surface
     */
    public ClassDataSlot getSurfaceData() {
        return surfaceData;
    }

    @Override
    protected void writeSubclassData(final DxfWriter writer) {
        writer.writeString(100, "AcDbExtrudedSurface");
        if (extrusionDirection != null) {
            writer.writePoint(10, extrusionDirection);
        }
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // Surfaces are not drawn.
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
    public EntityType getEntityType() {
        return EntityType.EXTRUDED_SURFACE;
    }

    /**
     * @return "EXTRUDEDSURFACE"
     */
    public String getDxfName() {
        return "EXTRUDEDSURFACE";
    }

    @Override
    protected ExtrudedSurfaceEntity createEmpty(final Document doc) {
        return new ExtrudedSurfaceEntity(doc);
    }
}
