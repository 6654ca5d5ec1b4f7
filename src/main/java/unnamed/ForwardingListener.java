/*
 * Wraps one ShapeSink and relays each overridden call to it with unchanged arguments, returning
 * the delegate's own results. Because the class is not final, a subclass can override single
 * methods to filter or observe calls while the rest still reach the delegate.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.util.FlagSet;

import java.util.Collection;
import java.util.List;

/* Passes every call on to another sink. */
public class ForwardingListener implements ShapeSink {
    /**
     * Set once in the constructor and never checked; a null delegate makes the first relayed call
     * throw NullPointerException.
     */
    private final ShapeSink delegate;

    public ForwardingListener(ShapeSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setTolerance(Transform transform) {
        this.delegate.setTolerance(transform);
    }

    @Override
    public void reset() {
        this.delegate.reset();
    }

    @Override
    public FlagSet<ShapeCapability> getCapabilities() {
        return this.delegate.getCapabilities();
    }

    @Override
    public void addVertex(VertexRecord vertex, EntityColor color) {
        this.delegate.addVertex(vertex, color);
    }

    @Override
    public void addRawCurve(Curve<?> curve, ParametricCurve<?, ?, ?, Point3, Vector3> surface2PcurveComposition, EntityColor color) {
        this.delegate.addRawCurve(curve, surface2PcurveComposition, color);
    }

    @Override
    public void addPreparedCurve(Edge edge, ParametricCurve<?, ?, ?, Point3, Vector3> surface2PcurveComposition, EntityColor color) {
        this.delegate.addPreparedCurve(edge, surface2PcurveComposition, color);
    }

    @Override
    public void addRawSurface(SurfaceBase<?> surface, SurfaceDescriptor<?, ?, ?> surfaceDescriptor, EntityColor color) {
        this.delegate.addRawSurface(surface, surfaceDescriptor, color);
    }

    @Override
    public void addPreparedSurface(Face face, SurfaceDescriptor<?, ?, ?> surfaceDescriptor, EntityColor color) {
        this.delegate.addPreparedSurface(face, surfaceDescriptor, color);
    }

    @Override
    public Collection<CurveEdgeHolder<Face>> getPreparedSurfaces() {
        // Returns the delegate's collection as is, with no wrapping of its own.
        return this.delegate.getPreparedSurfaces();
    }

    @Override
    public void addError(AcisRecord entity, Throwable t) {
        this.delegate.addError(entity, t);
    }

    @Override
    public List<Pair<AcisRecord, Throwable>> getErrors() {
        // Errors live only in the delegate: this class keeps no list of its own.
        return this.delegate.getErrors();
    }
}
