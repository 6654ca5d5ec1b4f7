package de.torrino.ac.database;

import java.awt.geom.Point2D;

import unnamed.Axis;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector2;

/**
 * A vertex of a 2D polyline (old style).
 */
public class Vertex2D extends AbstractVertex implements Point2, Point3D
{
    /** The start width. */
    double startWidth;
    /** The end width. */
    double endWidth;
    /** The bulge. */
    double bulge;
    /** The orientation of the tangent (only valid if {@link VertexFlag#ValidTangent} flag is set). */
    private de.torrino.geom.Angle tangent = de.torrino.geom.Angle.ZERO_DEGREES;
    /** The flags (written for {@link de.torrino.drawing.DocumentVersion#VERTEX_IDS} and higher). */
    private int vertexFlags;

    /**
     * Creates an empty 2D vertex.
     *
     * @param doc the drawing the vertex belongs to
     */
    Vertex2D(final de.torrino.drawing.Document doc)
    {
        // The vertex starts at the 2D origin with no flags.
        super(doc, Point2.ORIGIN, VertexFlag.NONE);
    }

    /**
     * Copies the contents of {@code from} into {@code this} instance.
     *
     * @param from The object to copy the contents from.
     * @param session the cloning session
     */
    @Override
    protected void copyFrom(final DbEntity from, final CloneSession session)
    {
        super.copyFrom(from, session);
        // This cast fails for anything that is not a Vertex2D.
        final Vertex2D vertex = (Vertex2D) from;
        this.startWidth = vertex.startWidth;
        this.endWidth = vertex.endWidth;
        this.bulge = vertex.bulge;
        this.tangent = vertex.tangent;
        // The extra vertex flags are copied along with the geometry attributes.
        this.vertexFlags = vertex.vertexFlags;
    }

    protected Vertex2D newVertex(final de.torrino.drawing.Document target)
    {
        return new Vertex2D(target);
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

    /**
     * Converts this point into a 3D point.
     *
     * @return the 3D version of this point.
     */
    @Override
    public Point3 toPoint3()
    {
        return ((Point2) getPosition()).toPoint3();
    }

    /**
     * Returns the start width.
     *
     * @return {@link #startWidth}
     */
    @Override
    public double getStartWidth()
    {
        return startWidth;
    }

    /**
     * Sets the start width.
     *
     * @param startWidth the new start width
     */
    public void setStartWidth(final double startWidth)
    {
        // In Java, NaN != NaN is true, so setting NaN fires an event every time, even if the width
        // is already NaN.
        if (startWidth != this.startWidth)
        {
            // The old value is kept so listeners receive both the old and the new value.
            final double oldStartWidth = this.startWidth;
            this.startWidth = startWidth;
            firePropertyChange("AC.VERTEX.startWidth", oldStartWidth, startWidth);
        }
    }

    /**
     * Returns the end width.
     *
     * @return {@link #endWidth}
     */
    @Override
    public double getEndWidth()
    {
        return endWidth;
    }

    /**
     * Sets the end width.
     *
     * @param endWidth the new end width
     */
    public void setEndWidth(final double endWidth)
    {
        // Same rule as for the start width: an event fires only on a real change.
        if (endWidth != this.endWidth)
        {
            final double oldEndWidth = this.endWidth;
            this.endWidth = endWidth;
            firePropertyChange("AC.VERTEX.endWidth", oldEndWidth, endWidth);
        }
    }

    /**
     * Sets start and end width.
     *
     * @param width the new start and end width.
     *
     * @see #setEndWidth(double)
     * @see #setStartWidth(double)
     */
    public void setWidths(final double width)
    {
        setStartWidth(width);
        setEndWidth(width);
    }

    /**
     * Returns the bulge.
     *
     * @return the bulge defining the arc to the next vertex
     */
    @Override
    public double getBulge()
    {
        return bulge;
    }

    /**
     * Sets the bulge.
     * This defines the arc to the next vertex.
     *
     * @param bulge the bulge
     */
    public void setBulge(final double bulge)
    {
        // An event fires only when the bulge actually changes.
        if (bulge != this.bulge)
        {
            final double oldBulge = this.bulge;
            this.bulge = bulge;
            firePropertyChange("AC.VERTEX.bulge", oldBulge, bulge);
        }
    }

    /**
     * Sets the tangent direction.
     *
     * @param newTangent the tangent direction.
     *                   Pass {@code null} to reset the tangent flag.
     */
    public void setTangent(final de.torrino.geom.Angle newTangent)
    {
        if (newTangent == null)
        {
            // Passing null clears only the flag. The stored angle stays as it was.
            removeFlag(VertexFlag.ValidTangent);
        }
        else
        {
            if (!newTangent.equals(this.tangent))
            {
                final de.torrino.geom.Angle oldTangent = this.tangent;
                this.tangent = newTangent;
                firePropertyChange("AC.VERTEX.tangentDir", oldTangent, newTangent);
            }
            // The flag is set even when the angle is unchanged. In that case no change event
            // fires.
            addFlag(VertexFlag.ValidTangent);
        }
    }

    /**
     * Sets the {@link #vertexFlags} attribute.
     *
     * @param vertexFlags the new flags
     */
    public void setVertexFlags(final int vertexFlags)
    {
        // No property change event is fired here.
        this.vertexFlags = vertexFlags;
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void accept(final EntityVisitor visitor, final Object data)
    {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final de.torrino.geom.Point3DSink canvas,
                     final Transform viewTrafo,
                     final de.torrino.drawing.StartMode invisible,
                     final boolean drawCurves)
    {
        // draws the vertex as a single point
        canvas.addPoint(viewTrafo.apply((Point2) getPosition()));
    }

    @Override
    public String getVertexSubclassMarker()
    {
        return "AcDb2dVertex";
    }

    /**
     * Creates a {@link Point3DPrecise} using the current data.
     *
     * @return a view using {@code this} vertex data
     */
    public Point3DPrecise createView()
    {
        return new Vertex2DView(this);
    }

    /**
     * {@inheritDoc}.
     *
     * <p>Predefined semantic:
     * <ul>
     *     <li>type 10, 20: sets the X or Y coordinate</li>
     *     <li>type 40: defines start width</li>
     *     <li>type 41: defines end width</li>
     *     <li>type 42: defines bulge</li>
     *     <li>type 50: defines tangent</li>
     * </ul>
     */
    @Override
    public boolean readDouble(final short type,
                              final double d,
                              final ReadContext lctx)
    {
        switch (type)
        {
            case 10:
            case 20:
                // Groups 10 and 20 each update one coordinate of the stored point.
                data = AxisOffsets.applyOffset((Point2) data, type, d);
                return true;
            case 40:
                // While reading, fields are set directly without events. This overrides the widths
                // the factory copied from the polyline defaults.
                startWidth = d;
                return true;
            case 41:
                endWidth = d;
                return true;
            case 42:
                bulge = d;
                return true;
            case 50:
                // Group 50 is read in degrees. This does not touch the ValidTangent flag.
                tangent = de.torrino.geom.Angle.ofDegrees(d);
                return true;
            default:
                return super.readDouble(type, d, lctx);
        }
    }

    @Override
    public boolean readInt(final short type, final int n, final ReadContext lctx)
    {
        switch (type)
        {
            case 91:
                // Group 91 holds the extra vertex flags as a raw integer.
                vertexFlags = n;
                return true;
            default:
                return super.readInt(type, n, lctx);
        }
    }

    @Override
    public void writeBody(final unnamed.DxfWriter out)
    {
        super.writeBody(out);
        final Polyline2D owner = (Polyline2D) findOwner(Polyline2D.class);
        // With a Polyline2D owner, widths are written against that owner's defaults instead of
        // fixed values.
        if (owner != null)
        {
            out.writeDouble(40, startWidth, owner.getDefaultStartWidth());
            out.writeDouble(41, endWidth, owner.getDefaultEndWidth());
        }
        else
        {
            out.writeDouble(40, startWidth);
            out.writeDouble(41, endWidth);
        }
        out.writeDouble(42, bulge, 0d);
        // The tangent is written whether or not the ValidTangent flag is set.
        out.writeAngle(50, tangent, 0d);
        // Group 91 is written only for versions that accept WITH_VERTEX_FLAGS.
        if (out.getVersion().isAtLeast(de.torrino.drawing.DocumentVersion.VERTEX_IDS))
        {
            out.writeInt(91, vertexFlags);
        }
        writeXData(out);
    }

    @Override
    public Point2 add(final Vector2 other)
    {
        // All Point2 operations delegate to the stored data. The cast requires that data to be a
        // Point2.
        return ((Point2) getPosition()).add(other);
    }

    @Override
    public Point2 subtract(final Vector2 other)
    {
        return ((Point2) getPosition()).subtract(other);
    }

    @Override
    public Vector2 vectorTo(final Point2 other)
    {
        return ((Point2) getPosition()).vectorTo(other);
    }

    @Override
    public Point2D toAwtPoint()
    {
        return ((Point2) getPosition()).toAwtPoint();
    }

    @Override
    public Point2 copy()
    {
        return ((Point2) getPosition()).copy();
    }

    @Override
    public double getX()
    {
        return ((Point2) getPosition()).getX();
    }

    @Override
    public double getY()
    {
        return ((Point2) getPosition()).getY();
    }

    /**
     * A vertex of a 2D polyline lies in the plane of its polyline's coordinate system.
     *
     * @return 0
     */
    @Override
    public double getZ()
    {
        return 0.0;
    }

    @Override
    public boolean isNaN()
    {
        return ((Point2) getPosition()).isNaN();
    }

    @Override
    public double get(final Axis a)
    {
        return ((Point2) getPosition()).get(a);
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + Point2.formatPoint(this);
    }

    @Override
    protected DbEntity createEmpty(final de.torrino.drawing.Document target)
    {
        return newVertex(target);
    }

    @Override
    public Object getValue()
    {
        // This returns the result of copy(), not this vertex.
        return copy();
    }
}
