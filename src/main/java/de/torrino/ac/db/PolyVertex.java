package de.torrino.ac.db;

import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.Vector2;
import unnamed.VectorConstants;

/**
 * A vertex of a {@link PolylineGeometry}: a position with start and end width, an optional arc
 * center, and the vectors connecting it to its neighbours.
 */
class PolyVertex extends MutablePoint2Impl
    {
    /**
     * The width at this vertex, towards the next one.
     */
    final double startWidth;

    /**
     * The width at the next vertex, as seen from this one.
     */
    final double endWidth;

    /**
     * The center of the arc this vertex lies on, or {@code null} for a straight segment.
     */
    private final Point2 center;

    /**
     * The vector from the previous vertex to this one, {@code null} until connected.
     */
    private VectorConstants incoming;

    /**
     * The vector from this vertex to the next one, {@code null} until connected.
     */
    private VectorConstants outgoing;

    /**
     * Set for the vertices inside an arc approximation, which continue the arc of their predecessor.
     */
    private boolean arcInterior;

    /**
     * Creates a vertex without widths and center.
     *
     * @param x The x-value.
     * @param y The y-value.
     */
    PolyVertex(final double x, final double y)
        {
        this(x, y, 0.0, 0.0, null);
        }

    /**
     * Creates a vertex at the given position without widths and center.
     *
     * @param position The position.
     */
    PolyVertex(final Point2 position)
        {
        this(position.getX(), position.getY());
        }

    /**
     * Creates a vertex at the given position.
     *
     * @param position   The position.
     * @param startWidth The start width.
     * @param endWidth   The end width.
     * @param center     The arc center, or {@code null}.
     */
    PolyVertex(final Point2 position, final double startWidth, final double endWidth, final Point2 center)
        {
        this(position.getX(), position.getY(), startWidth, endWidth, center);
        }

    /**
     * Creates a vertex.
     *
     * @param x          The x-value.
     * @param y          The y-value.
     * @param startWidth The start width.
     * @param endWidth   The end width.
     * @param center     The arc center, or {@code null}.
     */
    PolyVertex(final double x, final double y, final double startWidth, final double endWidth, final Point2 center)
        {
        super(x, y);
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.center = center;
        }

    /**
     * @return The start width.
     */
    public double getStartWidth()
        {
        return startWidth;
        }

    /**
     * @return The end width.
     */
    public double getEndWidth()
        {
        return endWidth;
        }

    /**
     * @return The arc center, or {@code null} for a straight segment.
     */
    public Point2 getCenter()
        {
        return center;
        }

    /**
     * Sets the vector from the previous vertex to this one.
     *
     * @param vector The incoming vector.
     */
    void setIncoming(final VectorConstants vector)
        {
        this.incoming = vector;
        }

    /**
     * Sets the vector from this vertex to the next one.
     *
     * @param vector The outgoing vector.
     */
    void setOutgoing(final VectorConstants vector)
        {
        this.outgoing = vector;
        }

    /**
     * The vector of the segment starting at this vertex.
     *
     * @return The outgoing vector, {@code null} for an unconnected vertex.
     */
    Vector2 vector()
        {
        return outgoing;
        }

    /**
     * Marks this vertex as lying inside an arc approximation.
     */
    void markArcInterior()
        {
        this.arcInterior = true;
        }

    /**
     * Tells whether this vertex continues the arc of its predecessor.
     *
     * @return {@code true} for a vertex inside an arc approximation.
     */
    boolean continuesArc()
        {
        return arcInterior;
        }
    }
