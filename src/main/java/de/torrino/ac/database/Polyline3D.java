package de.torrino.ac.database;

import java.util.List;

import unnamed.Curve3Factory;
import unnamed.EmptyIterators;
import unnamed.UnaryPredicate;
import unnamed.MutablePoint;
import unnamed.PersistentList;
import unnamed.PolyCurve;
import unnamed.Point3;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * Object representing a 3D polyline
 */
public class Polyline3D extends PolylineBase implements VertexOwner
{
    /** Filter for spline control points. */
    public static final UnaryPredicate<Vertex3D> splineControlFilter = Vertex3D::isSplineControl;

    /** Filter for spline fitting points. */
    public static final UnaryPredicate<Vertex3D> splineFitFilter = Vertex3D::isSplineFit;

    /** Filter for non-control points. */
    public static final UnaryPredicate<Vertex3D> nonControlFilter = k -> !k.isSplineControl();

    /**
     * A single factory is shared by all 3D polylines. This works because it keeps no per-polyline
     * state.
     */
    private static final EntityByNameFactory entityFactory = new Polyline3DEntityFactory();

    private final void registerVertexListener()
    {
        vertices.addListener(new Polyline3DVertexListener(this));
    }

    /**
     * Creates an empty 3D polyline.
     *
     * @param doc the drawing the polyline belongs to
     */
    public Polyline3D(final de.torrino.drawing.Document doc)
    {
        super(doc, PolylineTypeFlag.threeDimensionalFlags, entityFactory);
        // The listener is registered in the constructor, so vertices read later get this polyline
        // as owner.
        registerVertexListener();
    }

    /**
     * Constructor: creates a 3D polyline from a generic {@code ProtoPolyline}.
     *
     * @param ent the DXF polyline
     * @param lctx the reading context
     */
    Polyline3D(final ProtoPolyline ent, final unnamed.ReadContext lctx)
    {
        this(ent.getDocument());
        // Reading starts only after the listener is registered.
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
    protected Polyline3D newInstance(final de.torrino.drawing.Document doc)
    {
        return new Polyline3D(doc);
    }

    public boolean isClosed()
    {
        return getFlags().contains(PolylineTypeFlag.Closed);
    }

    /**
     * Sets the "closed" flag.
     *
     * @param closed the new state
     */
    public void setClosed(final boolean closed)
    {
        // All other flags keep their current state.
        setFlags(getFlags().with(PolylineTypeFlag.Closed, closed));
    }

    @Override
    public void write(final unnamed.DxfWriter out)
    {
        // Unlike the 2D polyline, this writes no elevation, widths or properties. The header point
        // is always the origin.
        writeHeader(out);
        writeSubclassMarker(out, getSubclassMarker());
        // Group 66 tells readers that vertex entities follow.
        out.writeBoolean(66, true);
        out.writePoint(10, Point3.ORIGIN);
        out.writeInt(70, getFlags().toMask().toInt());
        writePrefix(out);
        writeXData(out);
        writeVertices(out);
        writeSequenceEnd(out);
    }

    public List<Vertex3D> getSplineControlVertices()
    {
        return EmptyIterators.filter(vertices, splineControlFilter);
    }

    public List<Vertex3D> getNonControlVertices()
    {
        return EmptyIterators.filter(vertices, nonControlFilter);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    @Deprecated
    public de.torrino.geom.Outline getOutline(final de.torrino.geom.Epsilon eps)
    {
        if (isSplined())
        {
            final PolyCurve curve = getCurve();
            // If no curve can be built, the outline falls back to the non-control vertices.
            if (curve != null)
            {
                // The curve is sampled with a relative tolerance of 0.001.
                final PersistentList polyShape = curve.sampleBetween(eps, de.torrino.geom.Epsilon.relative(0.001));
                return new de.torrino.geom.Outline(polyShape, isClosed());
            }
        }
        return new de.torrino.geom.Outline(getNonControlVertices(), isClosed());
    }

    @Override
    public PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> getTransformedCurve(final Transform trafo)
    {
        // The curve is built from the spline control vertices. This returns null if buildCurve
        // gives null.
        final PolyCurve spline = buildCurve(
                getSmoothType(),
                isClosed(),
                getSplineControlVertices(),
                Curve3Factory::new);
        return spline != null ? spline.toNurbs().transform(trafo) : null;
    }

    @Override
    public void draw(final de.torrino.geom.Point3DSink canvas,
                     final Transform viewTrafo,
                     final de.torrino.drawing.StartMode invisible,
                     final boolean drawCurves)
    {
        // The outline is sampled with a relative tolerance of 0.001.
        canvas.addShape(getOutline(de.torrino.geom.Epsilon.relative(0.001)));
    }

    protected Vertex3D createVertex(final EntityBase e)
    {
        return (Vertex3D) e.castTo(Vertex3D.class);
    }

    @Override
    public EntityByNameFactory getFactory()
    {
        return entityFactory;
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDb3dPolyline";
    }

    /**
     * Adds a vertex.
     *
     * @param v the 3D data for the new vertex
     *
     * @return the new vertex
     */
    public Vertex3D addVertex(final Point3 v)
    {
        // The new vertex belongs to this polyline's document.
        final Vertex3D k = new Vertex3D(getDocument(), v);
        accept(k);
        return k;
    }

    /**
     * Adds a vertex for each of the given points.
     *
     * @param points the points to add
     */
    public void addVertices(final Iterable<? extends Point3> points)
    {
        // Vertices are added in iteration order. An empty iterable adds nothing.
        for (final Point3 eq : points)
        {
            addVertex(eq);
        }
    }

    @Override
    public void accept(final EntityVisitor bl, final Object params)
    {
        bl.visit(this, params);
    }

    @Override
    protected DbEntity createEmpty(final de.torrino.drawing.Document target)
    {
        return newInstance(target);
    }

}
