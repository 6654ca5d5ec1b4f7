package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import unnamed.Boundary;
import unnamed.DxfWriter;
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
    protected PolylineBase(final Document doc, final FlagSet<PolylineTypeFlag> flags, final EntityByNameFactory factory) {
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
     * @return how the polyline is smoothed: the settings its spline is built with
     */
    public PolylineSmoothType getSmoothType() {
        return smoothType;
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

    /**
     * Writes the groups between the polyline flags and the common entity groups: the smoothing
     * type (group 75), if there is one.
     *
     * @param out the DXF output
     */
    protected void writePrefix(final DxfWriter out) {
        out.writeShort(75, smoothType.getCode(), PolylineSmoothType.None.getCode());
    }

    /**
     * Builds the spline of a smoothed polyline from its control vertices with uniform knots: a
     * quadratic or cubic B-spline clamped at both ends, or wrapped around for a closed polyline; a
     * Bezier curve through all vertices. A polyline without smoothing type gets a cubic spline.
     *
     * @param type     the smoothing type
     * @param closed   whether the polyline is closed
     * @param vertices the control vertices, in order
     * @param factory  builds the curve from knots and control points
     * @param <V>      the vertex type
     * @return the spline, {@code null} if there are too few vertices for its degree
     */
    protected static <V> PolyCurve<?, ?, ?, ?, ?> buildCurve(final PolylineSmoothType type, final boolean closed,
                                                           final List<V> vertices,
                                                           final BiFunction<Boundary, List<V>, ? extends PolyCurve<?, ?, ?, ?, ?>> factory) {
        final int count = vertices.size();
        final int degree;
        switch (type) {
            case BSpline2:
                degree = 2;
                break;
            case Bezier:
                degree = count - 1;
                break;
            default:
                degree = 3;
                break;
        }
        if (degree < 1 || count <= degree) {
            return null;
        }
        if (type == PolylineSmoothType.Bezier) {
            final double[] knots = new double[2 * count];
            for (int i = count; i < knots.length; i++) {
                knots[i] = 1;
            }
            return factory.apply(new Boundary(degree, knots), vertices);
        }
        if (closed) {
            // the first degree vertices once more, over uniform knots that repeat with the period
            final List<V> points = new ArrayList<>(vertices);
            points.addAll(vertices.subList(0, degree));
            final double[] knots = new double[points.size() + degree + 1];
            for (int i = 0; i < knots.length; i++) {
                knots[i] = i;
            }
            return factory.apply(new Boundary(degree, de.torrino.geom.ValueRange.of(degree, count + degree), knots), points);
        }
        final double[] knots = new double[count + degree + 1];
        final int last = count - degree;
        for (int i = 0; i < knots.length; i++) {
            knots[i] = Math.max(0, Math.min(last, i - degree));
        }
        return factory.apply(new Boundary(degree, knots), vertices);
    }
}
