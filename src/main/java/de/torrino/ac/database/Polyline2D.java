package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.Iterator;
import java.util.List;

import unnamed.Copier;
import unnamed.Curve2Factory;
import unnamed.EmptyIterators;
import unnamed.UnaryPredicate;
import unnamed.MutablePoint2;
import unnamed.MutablePoint;
import unnamed.PolyCurve;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector2;
import unnamed.Vector3;

/**
 * Object representing a 2D polyline
 */
public class Polyline2D extends PolylineBase implements VertexOwner
{
    /** The default angle (28 degrees). */
    public static final de.torrino.geom.Angle DEFAULT_SCALE = de.torrino.geom.Angle.ofDegrees(28d);

    /** Factor derived from {@link #DEFAULT_SCALE}. */
    public static final double DEFAULT_FACTOR = de.torrino.geom.Angle.HALF_TURN_DEGREES.minus(DEFAULT_SCALE).cos();

    /**
     * Every vertex added to the list gets this polyline as owner, and a removed vertex loses it.
     */
    private final void registerVertexListener()
    {
        vertices.addListener(new VertexOwnerListener(this));
    }

    private Polyline2D(final de.torrino.drawing.Document doc, final Polyline2DEntityFactory factory)
    {
        super(doc, PolylineTypeFlag.allFlags, factory);
        registerVertexListener();
        // The factory reads the default widths from this polyline when it creates a VERTEX, so the
        // link must be in place before any vertex is read.
        factory.polyline = this;
    }

    /**
     * Default constructor: creates an empty polyline.
     *
     * @param doc the drawing the polyline belongs to
     */
    public Polyline2D(final de.torrino.drawing.Document doc)
    {
        // Each 2D polyline needs its own factory because the factory keeps a back reference to one
        // polyline.
        this(doc, new Polyline2DEntityFactory());
    }

    /**
     * Constructor: creates a polyline from a generic {@code ProtoPolyline}.
     *
     * @param ent the DXF polyline
     * @param lctx the reading context
     */
    Polyline2D(final ProtoPolyline ent, final unnamed.ReadContext lctx)
    {
        this(ent.getDocument(), new Polyline2DEntityFactory());
        // Reading happens only after the constructor has linked the factory, so vertices read here
        // already see this polyline's default widths.
        ent.writeTo(this, lctx);
    }

    /**
     * Factory method: creates a new instance.
     * This method is used by {@link #newEntity(de.torrino.drawing.Document)}.
     *
     * @param doc the drawing of the new instance
     *
     * @return a new instance (not a copy)
     */
    protected Polyline2D newInstance(final de.torrino.drawing.Document doc)
    {
        return new Polyline2D(doc);
    }

    /**
     * Returns the default start width of a polyline segment.
     *
     * @return start width (default: {@code 0})
     *
     * @see #setDefaultStartWidth(double)
     */
    public double getDefaultStartWidth()
    {
        return defaultStartWidth;
    }

    /**
     * Sets the default start width for a polyline segment
     *
     * @param width the new start width
     *
     * @see #getDefaultStartWidth()
     * @see #setStartWidth(double)
     */
    public void setDefaultStartWidth(final double width)
    {
        this.defaultStartWidth = width;
    }

    /**
     * Sets the start width for all segments of the polyline
     * and the default start width.
     *
     * @param width the new start width
     *
     * @see #setDefaultStartWidth(double)
     * @see #setEndWidth(double)
     */
    public void setStartWidth(final double width)
    {
        // The default changes first, so vertices created later by the factory get the new width as
        // well.
        setDefaultStartWidth(width);
        for (final Iterator<Vertex2D> iterator = vertices.iterator(); iterator.hasNext(); )
        {
            final Vertex2D vertex = iterator.next();
            // A vertex fires a change event only if its width actually differs.
            vertex.setStartWidth(width);
        }
    }

    /**
     * Returns the default end width of a polyline segment.
     *
     * @return end width (default: {@code 0})
     *
     * @see #setDefaultEndWidth(double)
     */
    public double getDefaultEndWidth()
    {
        return defaultEndWidth;
    }

    /**
     * Sets the default end width for a polyline segment
     *
     * @param defaultEndWidth the new end width
     *
     * @see #getDefaultEndWidth()
     * @see #setEndWidth(double)
     */
    public void setDefaultEndWidth(final double defaultEndWidth)
    {
        this.defaultEndWidth = defaultEndWidth;
    }

    /**
     * Sets the end width for all segments of the polyline
     * and the default end width.
     *
     * @param width the new end width
     *
     * @see #setDefaultEndWidth(double)
     * @see #setStartWidth(double)
     */
    public void setEndWidth(final double width)
    {
        setDefaultEndWidth(width);
        for (final Iterator<Vertex2D> iterator = vertices.iterator(); iterator.hasNext(); )
        {
            final Vertex2D vertex = iterator.next();
            vertex.setEndWidth(width);
        }
    }

    /**
     * {@inheritDoc}.
     *
     * <p>Predefined semantic:
     * <ul>
     *     <li>type 10, 20: checks that the coordinate is zero, otherwise logs a message about a useless coordinate</li>
     *     <li>type 30: assigns elevation and refreshes plane</li>
     *     <li>type 40: defines default start width</li>
     *     <li>type 41: defines default end width</li>
     * </ul>
     */
    @Override
    public boolean readDouble(final short type, final double d, final ReadContext lctx)
    {
        switch (type)
        {
            case 10:
            case 20:
                // the coordinates are kept inside the vertices
                if (d != 0d)
                {
                    Debug.warn("2D polyline with useless X or Y coordinate: %0", this);
                }
                return true;
            case 30:
                setElevation(d);
                // The plane is refreshed after the elevation is set, so it reflects the new value.
                refreshPlane();
                return true;
            case 40:
                // The field is set directly, without events. VERTEX entities that follow in the
                // stream start with this width through the factory.
                this.defaultStartWidth = d;
                return true;
            case 41:
                this.defaultEndWidth = d;
                return true;
            default:
                return super.readDouble(type, d, lctx);
        }
    }

    @Override
    public boolean readContents(final ReadContext lctx)
    {
        return super.readContents(lctx);
    }

    /**
     * {@inheritDoc}
     * The elevation is written as the Z coordinate of the polyline point (group code 30).
     */
    @Override
    public void write(final unnamed.DxfWriter out)
    {
        // temporarily reset the elevation while writing the common part
        final double elevation = getElevation();
        // The elevation is zeroed so the common part does not write it. It is written below as the
        // Z of group 10 instead.
        setElevation(0d);
        try
        {
            writeWithHeader(out, true);
        }
        finally
        {
            // This runs in finally, so the elevation comes back even if writing the header throws.
            setElevation(elevation);
        }
        // Group 66 tells readers that vertex entities follow this header.
        out.writeBoolean(66, true);
        out.writePoint(10, new Point3DImpl(0, 0, elevation));
        out.writeInt(70, getFlags().toMask().toInt());
        out.writeDouble(40, defaultStartWidth, 0d);
        out.writeDouble(41, defaultEndWidth, 0d);
        writePrefix(out);
        writeCommonFields(out);
        writeXData(out);
        writeVertices(out);
        writeSequenceEnd(out);
    }

    public List<Vertex2D> getSplineControlVertices()
    {
        // Only vertices with the SplineControl flag are included.
        return EmptyIterators.filter(vertices, splineControlFilter);
    }

    public List<Vertex2D> getSplineFitVertices()
    {
        return EmptyIterators.filter(vertices, splineFitFilter);
    }

    public List<Vertex2D> getNonControlVertices()
    {
        // This includes fit vertices and plain vertices, and excludes only control vertices.
        return EmptyIterators.filter(vertices, nonControlFilter);
    }

    public boolean isClosed()
    {
        return getFlags().contains(PolylineTypeFlag.Closed);
    }

    protected Vertex2D createVertex(final EntityBase e)
    {
        return (Vertex2D) e.castTo(Vertex2D.class);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    public PolylineShape buildShape(final int d)
    {
        // A splined polyline is shaped from its fit points. Any other polyline uses every vertex
        // that is not a control vertex.
        if (isSplined())
        {
            return PolylineShape.of(getSplineFitVertices(), isClosed(), d);
        }
        return PolylineShape.of(getNonControlVertices(), isClosed(), d);
    }

    @Override
    public void draw(final de.torrino.geom.Point3DSink canvas,
                     final Transform viewTrafo,
                     final de.torrino.drawing.StartMode invisible,
                     final boolean drawCurves)
    {
        final Transform trafo = getPlacement().compose(viewTrafo);
        final PolylineShape shape = buildShape(CircleShapeDrawer.CIRCLE_SEGMENTS);
        shape.draw(canvas, trafo);
        final double thickness = getThickness();
        // A second copy of the shape is drawn, shifted by the thickness along Z. This is skipped
        // when the thickness is 0.
        if (thickness != 0d)
        {
            shape.draw(canvas, trafo.compose(TransformFactory.translation(0d, 0d, thickness)));
        }
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDb2dPolyline";
    }

    @Override
    public void accept(final EntityVisitor bl, final Object params)
    {
        bl.visit(this, params);
    }

    public PolyCurve<Point2, MutablePoint2, Vector2, Point2, Vector2> getSpline()
    {
        // The spline is built from the control vertices only.
        final PolyCurve spline = buildCurve(
                getSmoothType(),
                isClosed(),
                getSplineControlVertices(),
                Curve2Factory::new);
        // This returns null when buildCurve cannot build a curve.
        return spline != null ? spline.toNurbs() : null;
    }

    @Override
    public PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> getTransformedCurve(final Transform trafo)
    {
        final PolyCurve c = getSpline();
        // This is null when there is no spline.
        return c == null ? null : c.transform(trafo);
    }

    @Override
    protected DbEntity createEmpty(final de.torrino.drawing.Document target)
    {
        return newInstance(target);
    }

    /** Filter for spline control points. */
    public UnaryPredicate<Vertex2D> splineControlFilter = Vertex2D::isSplineControl;

    /** Filter for spline fitting points. */
    public UnaryPredicate<Vertex2D> splineFitFilter = Vertex2D::isSplineFit;

    /** Filter for non-control points. */
    public UnaryPredicate<Vertex2D> nonControlFilter = f -> !f.isSplineControl();

    /** The view builder function. */
    public Copier<Point3DPrecise, Vertex2D> viewFactory = Vertex2D::createView;

    /** The default start width. */
    private double defaultStartWidth;

    /** The default end width. */
    private double defaultEndWidth;
}
