package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.util.FlagSet;

import java.util.Collection;
import java.util.List;

/**
 * A sink that can accept shapes.
 * A sink also has a transformation matrix associated. It is set via {@link #setTolerance}
 * and reset via {@link #reset}.
 */
public interface ShapeSink {
    /**
     * Set the transformation matrix for the current element.
     */
    void setTolerance(Transform tolerance);

    /**
     * Reset the transformation matrix.
     */
    void reset();

    /**
     * Get a description of the capabilities of this sink.
     * @return flag bits for {@link ShapeCapability}
     */
    FlagSet<ShapeCapability> getCapabilities();

    /**
     * Query whether this sink has the {@link ShapeCapability#Points} capability.
     */
    default boolean hasPoints() {
        // All has methods derive from getCapabilities, so an implementation only needs to supply
        // that set.
        return this.getCapabilities().contains(ShapeCapability.Points);
    }

    /**
     * Add a vertex to the sink.
     * Only called if {@link #hasPoints()} returns {@code true}.
     * @param vtx the vertex
     * @param color the color to be used
     */
    void addVertex(VertexRecord vtx, EntityColor color);

    /**
     * Query whether this sink has the {@link ShapeCapability#RawCurves} capability.
     */
    default boolean hasRawCurves() {
        // Callers check this before addRawCurve; CollectingSink asserts the capability on every
        // add.
        return this.getCapabilities().contains(ShapeCapability.RawCurves);
    }

    /**
     * Add a raw curve to the sink.
     * Only called if {@link #hasRawCurves()} returns {@code true}.
     * @param curve the ACIS curve
     * @param curveData the curve's data
     * @param color the color to be used
     */
    void addRawCurve(Curve<?> curve, ParametricCurve<?, ?, ?, Point3, Vector3> curveData, EntityColor color);

    /**
     * Query whether this sink has the {@link ShapeCapability#PreparedCurves} capability.
     */
    default boolean hasPreparedCurves() {
        // Checked before addPreparedCurve, the counterpart of addRawCurve for edges.
        return this.getCapabilities().contains(ShapeCapability.PreparedCurves);
    }

    /**
     * Add a prepared curve to the sink.
     * Only called if {@link #hasPreparedCurves()} returns {@code true}.
     * @param edge the ACIS edge
     * @param curveData the curve's data
     * @param color the color to be used
     */
    void addPreparedCurve(Edge edge, ParametricCurve<?, ?, ?, Point3, Vector3> curveData, EntityColor color);

    /**
     * Query whether this sink has the {@link ShapeCapability#RawSurfaces} capability.
     */
    default boolean hasRawSurfaces() {
        // Checked before addRawSurface, which receives the unprepared surface.
        return this.getCapabilities().contains(ShapeCapability.RawSurfaces);
    }

    /**
     * Add a raw surface to the sink.
     * Only called if {@link #hasRawSurfaces()} returns {@code true}.
     * @param shape the ACIS shape
     * @param surfaceData the shape's surface data
     * @param color the color to be used
     */
    void addRawSurface(SurfaceBase<?> shape, SurfaceDescriptor<?, ?, ?> surfaceData, EntityColor color);

    /**
     * Query whether this sink has the {@link ShapeCapability#PreparedSurfaces} capability.
     */
    default boolean hasPreparedSurfaces() {
        // Checked before addPreparedSurface; prepared surfaces can be read back with
        // getPreparedSurfaces.
        return this.getCapabilities().contains(ShapeCapability.PreparedSurfaces);
    }

    /**
     * Add a prepared surface to the sink.
     * Only called if {@link #hasPreparedSurfaces()} returns {@code true}.
     * @param face the ACIS face
     * @param surfaceData the face's surface data
     * @param color the color to be used
     */
    void addPreparedSurface(Face face, SurfaceDescriptor<?, ?, ?> surfaceData, EntityColor color);

    /**
     * Get a collection of all added prepared surfaces.
     * @return the collected surfaces
     */
    Collection<CurveEdgeHolder<Face>> getPreparedSurfaces();

    /**
     * Gather an error.
     * @param entity the entity where the error occurred; may be <code>null</code>, e.g. if the record where the error
     *               occurred could not be created
     * @param error the error
     */
    void addError(AcisRecord entity, Throwable error);

    /**
     * Get all errors that occurred while gathering.
     * @return the list of errors
     */
    List<Pair<AcisRecord, Throwable>> getErrors();
}
