package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.PolyCurve;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Unwrappable;
import unnamed.Vector3;

/**
 * Base of the old style 2D and 3D polylines: besides the vertices it keeps the elevation of the
 * polyline's plane, how the polyline is smoothed and whether it is splined.
 *
 * @param <T>  the concrete polyline type
 * @param <V>  the vertex type
 * @param <PT> the type of a vertex position
 */
public abstract class PolylineBase<T extends PolylineBase<T, V, PT>, V extends AbstractVertex<V, PT>,
        PT extends Unwrappable<PT>> extends AbstractPolyline<T, V, PT> {
    private double elevation;
    private PolylineSmoothType smoothType = PolylineSmoothType.None;
    private boolean splined;
    /** The transformation from the polyline's plane to world coordinates, built on demand. */
    private Transform placement;

    /**
     * @param doc     the owning document
     * @param flags   the polyline flags
     * @param factory the factory of the vertices
     */
    protected PolylineBase(final Document doc, final FlagSet<PolylineFlag2> flags, final EntityFactory2 factory) {
        super(doc, flags, factory);
    }

    /**
     * @return the height of the polyline's plane
     */
    public double getElevation() {
        return elevation;
    }

    /**
     * @param elevation the height of the polyline's plane
     */
    public void setElevation(final double elevation) {
        this.elevation = elevation;
        refreshPlane();
    }

    /**
     * @param smoothType how the polyline is smoothed
     */
    public void setSmoothType(final PolylineSmoothType smoothType) {
        this.smoothType = smoothType;
    }

    /**
     * @return whether the polyline is smoothed by a spline through its control vertices
     */
    public boolean isSplined() {
        return splined;
    }

    /**
     * @param splined whether the polyline is smoothed by a spline through its control vertices
     */
    public void setSplined(final boolean splined) {
        this.splined = splined;
    }

    /**
     * Sets the SEQEND entity that ends the vertices.
     *
     * @param sequenceEnd the sequence end
     */
    public void setSequenceEnd(final SequenceEnd sequenceEnd) {
        accept(sequenceEnd);
    }

    /**
     * Forgets the transformation of the polyline's plane, so it is built again from the current
     * extrusion and elevation.
     */
    protected void refreshPlane() {
        placement = null;
    }

    /**
     * @return the transformation from the polyline's plane (given by extrusion and elevation) to
     * world coordinates
     */
    public Transform getPlacement() {
        if (placement == null) {
            placement = TransformFactory.rotation(getExtrusion())
                    .compose(TransformFactory.translation(0.0, 0.0, elevation));
        }
        return placement;
    }

    /**
     * @param trafo the transformation to apply
     * @return the spline through the control vertices, transformed; {@code null} if none can be built
     */
    public abstract PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> getTransformedCurve(Transform trafo);

    /**
     * @return the spline through the control vertices; {@code null} if none can be built
     */
    public PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> getCurve() {
        return getTransformedCurve(Transform.IDENTITY);
    }
}
