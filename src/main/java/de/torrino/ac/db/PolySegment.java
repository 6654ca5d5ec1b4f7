package de.torrino.ac.db;

import unnamed.MatrixData;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.VectorConstants;
import unnamed.Vector2;

/**
 * Describes a Segment of a PolyLine.
 */
class PolySegment
    {
    /**
     * Positions, widths and center all come from the start vertex. The end vertex serves for
     * direction, the width comparison and as the end point.
     */
    private final PolyVertex start;
    final PolyVertex end;

    /**
     * Caches the transformed line length.
     */
    private final double length;

    /**
     * The normalized(!) to-left vector.
     */
    private final VectorConstants normal;

    /**
     * Caches the ratio of untransformed to transformed length.
     */
    private final double chordRatio;

    public PolySegment(final PolyVertex start, final PolyVertex end, final MatrixData vTr)
        {
        this.start = start;
        this.end = end;
        final Vector2 vector = start.vector();
        assert null != vector;

        // Length after the transform. All offsets passed to this class are in these units.
        this.length = vTr.transform(vector).length();

        // Left perpendicular (-y, x) of the untransformed vector.
        this.normal = new VectorConstants(-vector.getY(), vector.getX());
        this.normal.normalizeInPlace();

        // Untransformed over transformed length. For example, a transform doubling lengths turns 5
        // into 10 and gives 0.5.
        this.chordRatio = 1.0 / (this.length / vector.length());
        }

    /**
     * Fetches the segment length, measured after the transformation.
     *
     * @return The segment length.
     */
    public double getLength()
        {
        return this.length;
        }

    /**
     * Fetches the chord ratio for this segment.
     *
     * @return The untransformed length divided by the transformed length.
     */
    public double getChordRatio()
        {
        return chordRatio;
        }

    /**
     * Fetches the interpolated point at the given offset along this poly.
     *
     * @param offset The offset into the segment.
     * @return A point on this segment.
     */
    public MutablePoint2Impl pointAt(final double offset)
        {
        // The offset is a transformed distance, mapped to a fraction of the untransformed vector.
        // Length 10, vector (3,4) and offset 5 give start + (1.5, 2). Offsets past the length
        // extrapolate beyond the end.
        final double dx0 = offset / this.length;
        final Vector2 vector = this.start.vector();
        assert null != vector;
        return new MutablePoint2Impl(
                start.x + dx0 * vector.getX(),
                start.y + dx0 * vector.getY());
        }

    /**
     * Fetches the two width corner points at the given offset along this poly.
     *
     * @param offset The offset into the segment.
     * @return A pair of points on both sides of this segment.
     */
    public MutablePoint2Impl[] cornersAt(final double offset)
        {
        final double dx0 = offset / this.length;
        final Vector2 vector = this.start.vector();
        assert null != vector;

        // Point on the segment.
        final MutablePoint2Impl interpolated = new MutablePoint2Impl(
                start.x + dx0 * vector.getX(),
                start.y + dx0 * vector.getY());

        // Get center point.
        final Point2 hCenter = this.start.getCenter();

        // Width interpolation.
        final double wi = this.start.getStartWidth() + offset / this.length
                * (this.start.getEndWidth() - this.start.getStartWidth());

        // Calculate normal vector at this position.
        VectorConstants nv;
        // A straight segment uses half the interpolated width along the normal. Width 2 along +x
        // gives corners one unit above and below.
        if (null == hCenter)
            {
            nv = new VectorConstants(this.normal);
            nv.scaleInPlace(0.5 * wi);
            }
        else
            {
            // On an arc the offset runs radially from the center, flipped to the left side. A
            // point on the center falls back to the normal.
            nv = new VectorConstants(interpolated.x - hCenter.getX(), interpolated.y - hCenter.getY());
            final double scal = nv.x * this.normal.x + nv.y * this.normal.y;
            final double len = nv.length();
            if (len == 0.0)
                {
                nv = new VectorConstants(this.normal);
                nv.scaleInPlace(0.5 * wi);
                }
            else
                {
                if (scal < 0.0)
                    {
                    nv.scaleInPlace(-0.5 * wi / len); // Radial direction, oriented to the left side.
                    }
                else
                    {
                    nv.scaleInPlace(+0.5 * wi / len); // Radial direction, oriented to the left side.
                    }
                }
            }

        // Index 0 is the left corner and index 1 the right one; buildBulgedChains relies on this
        // order.
        return new MutablePoint2Impl[]{
                interpolated.plus(nv),
                interpolated.minus(nv),
        };
        }

    /**
     * Fetches the two points at the starting end of this segment.
     *
     * @return A pair of points on this segment.
     */
    public MutablePoint2Impl[] startCorners()
        {
        return cornersAt(0.0);
        }

    /**
     * Fetches the two points at the final end of this segment.
     *
     * @return A pair of points on this segment.
     */
    public MutablePoint2Impl[] endCorners()
        {
        // The end corners use the start vertex's end width.
        return cornersAt(length);
        }


    /**
     * Takes a position along this segments and "invents" a vertex for that.
     *
     * @param dx0 The direct distance to the start of this segment.
     * @return A vertex.
     */
    public PolyVertex vertexAt(final double dx0)
        {
        // Get chunk weight.
        final double weight = dx0 / this.length;

        final Vector2 vector = this.start.vector();
        assert null != vector;

        // Point on the segment.
        final MutablePoint2Impl interpolated = new MutablePoint2Impl(
                start.x + weight * vector.getX(),
                start.y + weight * vector.getY());

        // Init center point.
        final Point2 hCenter = this.start.getCenter();
        // Start width is interpolated at the position; the end width stays that of the start
        // vertex.
        final double startWidth = this.start.getStartWidth() + weight * (this.start.getEndWidth() - this.start.getStartWidth());

        return new PolyVertex(interpolated, startWidth, this.start.getEndWidth(), hCenter);
        }


    /**
     * Takes two positions along this segments and "invents" two vertices for them.
     *
     * @param dx0 The distance of the first position to the start of this segment.
     * @param dx2 The distance of the second position to the start of this segment.
     * @return Two vertices.
     */
    public PolyVertex[] slice(final double dx0, final double dx2)
        {
        final double weight0 = dx0 / this.length;
        final double weight1 = dx2 / this.length;

        final Vector2 vector = this.start.vector();
        assert null != vector;

        // Points on the segment.
        final MutablePoint2Impl interpolated0 = new MutablePoint2Impl(
                start.x + weight0 * vector.getX(),
                start.y + weight0 * vector.getY());
        final MutablePoint2Impl interpolated1 = new MutablePoint2Impl(
                start.x + weight1 * vector.getX(),
                start.y + weight1 * vector.getY());

        // Width interpolation.
        final double wiDelta = this.start.getEndWidth() - this.start.getStartWidth();
        final double wi0 = this.start.getStartWidth() + weight0 * wiDelta;
        final double wi1 = this.start.getStartWidth() + weight1 * wiDelta;

        // Center point
        final Point2 center = this.start.getCenter();

        // The first vertex spans widths wi0 to wi1, and the second starts at wi1 and ends at the
        // segment's end width.
        return new PolyVertex[] {
                new PolyVertex(interpolated0, wi0, wi1, center),
                new PolyVertex(interpolated1, wi1, this.start.getEndWidth(), center)
        };
        }

    /**
     * Tells whether the end width of the start vertex differs from the start width of the end vertex.
     *
     * @return {@code true} if the widths differ.
     */
    public boolean isCurved()
        {
        // True when the width jumps at the end vertex.
        return this.start.getEndWidth() != this.end.getStartWidth();
        }

    /**
     * Normalized(!) direction from the start to the end vertex.
     *
     * @return The normalized vector of this poly.
     */
    public VectorConstants direction()
        {
        // A new normalized vector is created on each call.
        final VectorConstants vector = new VectorConstants(this.end.vectorFrom(this.start));
        vector.normalizeInPlace();
        return vector;
        }
    }
