package de.torrino.ac.database;

import de.torrino.util.FlagSet;

import unnamed.Point3;

/**
 * A vertex of a 3D polyline (old style).
 */
public class Vertex3D extends FlaggedPointObject<Vertex3D> implements Point3DPrecise
{
    /**
     * The flags of every 3D vertex: {@link VertexFlag#Polyline3D}.
     */
    private static final FlagSet<VertexFlag> VALID_FLAGS = FlagSet.of(new VertexFlag[]{VertexFlag.Polyline3D});

    /**
     * Creates an empty 3D vertex.
     *
     * @param doc the drawing the vertex belongs to
     */
    Vertex3D(final de.torrino.drawing.Document doc)
    {
        // Every 3D vertex carries the Polyline3D flag.
        super(doc, VALID_FLAGS);
    }

    /**
     * Creates a non-empty 3D vertex.
     *
     * @param doc the drawing the vertex belongs to
     * @param pos the initial location
     */
    Vertex3D(final de.torrino.drawing.Document doc, final Point3 pos)
    {
        // The vertex has the same fixed flags as an empty vertex, plus the given position.
        super(doc, pos, VALID_FLAGS);
    }

    @Override
    public double getX()
    {
        return getPosition().getX();
    }

    @Override
    public double getY()
    {
        return getPosition().getY();
    }

    @Override
    public double getZ()
    {
        return getPosition().getZ();
    }

    protected Vertex3D newVertex(final de.torrino.drawing.Document target)
    {
        return new Vertex3D(target);
    }

    /**
     * Tells whether this vertex is a spline control vertex.
     *
     * @return {@code true} if the {@link VertexFlag#SplineControl} flag is set
     */
    public boolean isSplineControl()
    {
        return flags.contains(VertexFlag.SplineControl);
    }

    /**
     * Tells whether this vertex is a spline fitting point.
     *
     * @return {@code true} if the {@link VertexFlag#SplineFit} flag is set
     *
     * @see #isSplineControl()
     */
    public boolean isSplineFit()
    {
        return flags.contains(VertexFlag.SplineFit);
    }

    @Override
    public String getVertexSubclassMarker()
    {
        return "AcDb3dPolylineVertex";
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data)
    {
        visitor.visit(this, data);
    }

    @Override
    public double getBulge()
    {
        // 3D vertices have no bulge. Any arc or width data is never reported.
        return 0d;
    }

    @Override
    public double getStartWidth()
    {
        // This is always 0 for 3D vertices.
        return 0d;
    }

    @Override
    public double getEndWidth()
    {
        // This is always 0 for 3D vertices.
        return 0d;
    }

    @Override
    protected Vertex3D createEmpty(final de.torrino.drawing.Document target)
    {
        return newVertex(target);
    }
}
