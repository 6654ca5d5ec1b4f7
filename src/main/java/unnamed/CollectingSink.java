/*
 * ShapeSink that appends every vertex, curve, surface and error it receives to its own list, in
 * arrival order. Callers set a transform with setTolerance before adding a body's elements and
 * call reset afterwards. Each add method applies the current transform to the curve or surface
 * data as it arrives, while vertex entries store the transform object itself. Each add method
 * asserts that the matching capability was given to the constructor. Only prepared surfaces and
 * errors are exposed, as unmodifiable views.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.util.FlagSet;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A shape sink collecting all received data in lists.
 */
public class CollectingSink implements ShapeSink {
    private final FlagSet<ShapeCapability> capabilities;
    private final List<VertexEntry> vertices;
    private final List<CurveEntry<Curve<?>>> rawCurves;
    private final List<CurveEntry<Edge>> preparedCurves;
    private final List<CurveEdgeHolder<SurfaceBase<?>>> rawSurfaces;
    private final List<CurveEdgeHolder<Face>> preparedSurfaces;
    private final List<Pair<AcisRecord, Throwable>> errors;
    private final int flagBits;
    /**
     * Starts as the identity and returns to it on reset, so elements added outside a
     * setTolerance/reset pair are stored untransformed.
     */
    private Transform tolerance = Transform.IDENTITY;

    /**
     * Create a new, empty collecting shape sink.
     * @param flagBits the flag bits
     * @param capabilities the capabilities this sink has
     */
    public CollectingSink(int flagBits, FlagSet<ShapeCapability> capabilities) {
        this.vertices = new LinkedList<>();
        this.rawCurves = new LinkedList<>();
        this.preparedCurves = new LinkedList<>();
        this.rawSurfaces = new LinkedList<>();
        this.preparedSurfaces = new LinkedList<>();
        this.errors = new LinkedList<>();
        this.flagBits = flagBits;
        this.capabilities = capabilities;
    }

    public CollectingSink(int flagBits, ShapeCapability... capabilities) {
        // Builds the capability set from the varargs with FlagSet.of. For example, new
        // CollectingSink(bits, Points, RawCurves) passes the assertions only for vertices and raw
        // curves.
        this(flagBits, FlagSet.of(capabilities));
    }

    @Override
    public void setTolerance(Transform transform) {
        assert this.tolerance.isInvertible();
        this.tolerance = transform;
    }

    @Override
    public void reset() {
        this.tolerance = Transform.IDENTITY;
    }

    @Override
    public FlagSet<ShapeCapability> getCapabilities() {
        return this.capabilities;
    }

    @Override
    public void addVertex(VertexRecord vtx, EntityColor color) {
        // The capability checks are assertions, so when assertions are disabled an element is
        // stored even if the sink lacks that capability.
        assert this.capabilities.contains(ShapeCapability.Points);

        this.vertices.add(new VertexEntry(this.tolerance, vtx, color));
    }

    @Override
    public void addRawCurve(Curve<?> curve, ParametricCurve<?, ?, ?, Point3, Vector3> curveData, EntityColor color) {
        assert this.capabilities.contains(ShapeCapability.RawCurves);
        // The curve data is transformed when it is inserted, so the stored curve already carries
        // the transform that was active when it was added.
        this.rawCurves.add(new CurveEntry<>(
                curve,
                color,
                curveData.transform(this.tolerance)));
    }

    @Override
    public void addPreparedCurve(Edge edge, ParametricCurve<?, ?, ?, Point3, Vector3> curveData, EntityColor color) {
        assert this.capabilities.contains(ShapeCapability.PreparedCurves);
        this.preparedCurves.add(new CurveEntry<>(
                edge,
                color,
                curveData.transform(this.tolerance)));
    }

    @Override
    public void addRawSurface(SurfaceBase<?> shape, SurfaceDescriptor<?, ?, ?> surfaceData, EntityColor color) {
        assert this.capabilities.contains(ShapeCapability.RawSurfaces);
        this.rawSurfaces.add(
                new CurveEdgeHolder<>(
                        shape,
                        color,
                        surfaceData.transform(this.tolerance)));
    }

    @Override
    public void addPreparedSurface(Face face, SurfaceDescriptor<?, ?, ?> surfaceData, EntityColor color) {
        assert this.capabilities.contains(ShapeCapability.PreparedSurfaces);
        this.preparedSurfaces.add(new CurveEdgeHolder<>(face, color, surfaceData.transform(this.tolerance)));
    }

    @Override
    public Collection<CurveEdgeHolder<Face>> getPreparedSurfaces() {
        // Returns a read-only view, not a copy. Callers see surfaces added later but cannot modify
        // the list.
        return Collections.unmodifiableList(this.preparedSurfaces);
    }

    /**
     * Gather an error.
     * @param entity the entity where the error occurred; may be <code>null</code>, e.g. if the record where the error
     *               occurred could not be created
     * @param error the error
     */
    @Override
    public void addError(AcisRecord entity, Throwable error) {
        // A null entity is stored as given, as the contract above allows.
        this.errors.add(Pair.of(entity, error));
    }

    /**
     * Get all errors that occurred while gathering.
     * @return the list of errors; may be empty, but never {@code null}
     */
    @Override
    public List<Pair<AcisRecord, Throwable>> getErrors() {
        return Collections.unmodifiableList(this.errors);
    }
}
