package de.torrino.ac.db;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.ceil;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.torrino.ac.database.DashPattern;
import de.torrino.ac.database.LengthSpec;
import de.torrino.ac.database.Point3D;
import de.torrino.ac.database.Polyline2D;
import de.torrino.ac.database.Repeatable;
import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.TransformedShape;
import unnamed.MatrixData;
import unnamed.MutablePoint2Impl;
import unnamed.Pair;
import unnamed.Point2;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.VectorConstants;
import unnamed.Vector2;
import unnamed.EmptyIterators;

/**
 * Builds the point chains and shapes of a polyline with optional widths, arcs and dashing.
 * <p>
 * Also tracks the bounding box of the added vertices.
 */
public class PolylineGeometry implements Drawable
    {
    /**
     * Shared zero-length arrays serve as the type argument for toArray and as the result where
     * nothing was produced. Being empty, they are never written to.
     */
    private static final TransformedShape<?>[] EMPTY_SHAPES = new TransformedShape[0];
    private static final PointChain[] EMPTY_CHAINS = new PointChain[0];
    private static final Point2[] EMPTY_POINTS = new Point2[0];
    private static final PolyVertex[] EMPTY_VERTICES = new PolyVertex[0];

    /**
     * Set once any offered vertex has a non-zero start or end width, and never reset. When set,
     * build makes width outlines instead of a plain point chain.
     */
    private boolean hasWidths = false;

    /**
     * Tracks the total length of all comprising segments.
     */
    private double length = 0.0;

    /**
     * The list of vertices that form this polyline.
     */
    private final List<PolyVertex> vertices;

    /**
     * Flags if the polyline is to be closed.
     */
    private boolean closed = false;

    /**
     * Flags if we're dashed.
     */
    private boolean dashed = false;

    /**
     * We track the last vertex we saw in order to connect the dots.
     */
    private PolyVertex lastVertex = null;

    /**
     * The point chains that make this curve.
     */
    private PointChain[] chains;

    /**
     * The shape objects that can make this visible.
     */
    private TransformedShape<?>[] shapes;

    /**
     * Tracks our bounding box.
     */
    private PointSink bounds = new BoundingBox2D();

    /**
     * Creates the object backed by a linked list of vertices.
     */
    public PolylineGeometry()
        {
        // close() and build() read the list by index only at its ends, which a linked list serves
        // without walking it.
        vertices = new LinkedList<>();
        }

    /**
     * Creates the object with a pre-set initial capacity.
     *
     * @param size The initial capacity of the vertex list.
     */
    public PolylineGeometry(final int size)
        {
        vertices = new ArrayList<>(size);
        }

    /**
     * Adds a vertex to this object. Beware: adjacent tuples of the same vertex are duplicates and will be ignored.
     *
     * @param vertex      The vertex location.
     * @param dStartWidth The starting width.
     * @param dEndWidth   The end width.
     * @param center      The {@linkplain PolyVertex#getCenter() center} for curved polylines.
     */
    public void addVertex(final Point2 vertex,
                          final double dStartWidth,
                          final double dEndWidth,
                          final Point2 center)
        {
        addVertex(vertex.getX(), vertex.getY(), dStartWidth, dEndWidth, center);
        }

    public void addVertex(final double x, final double y)
        {
        addVertex(new PolyVertex(x, y));
        }

    /**
     * Adds a vertex to this object. Beware: adjacent tuples of the same vertex are duplicates and will be ignored.
     *
     * @param x           The vertex x-value.
     * @param y           The vertex y-value.
     * @param dStartWidth The starting width.
     * @param dEndWidth   The end width.
     * @param center      The {@linkplain PolyVertex#getCenter() center} for curved polylines.
     */
    public void addVertex(final double x, final double y,
                          final double dStartWidth,
                          final double dEndWidth,
                          final Point2 center)
        {
        addVertex(new PolyVertex(x, y, dStartWidth, dEndWidth, center));
        }

    /**
     * Adds a vertex, calculating all segment data in the process.
     *
     * @param thisVertex The new vertex to connect to the last.
     */
    private void addVertex(final PolyVertex thisVertex)
        {
        // Throw exception if we are closed.
        if (closed)
            {
            // close() sets up the closing vector, so all vertices must be added before it.
            throw new RuntimeException("Not allowed to add vertex to closed line.");
            }

        // Track non-zero widths.
        if (thisVertex.startWidth != 0.0 || thisVertex.endWidth != 0.0)
            {
            // This runs before the zero-length check below, so a repeated vertex that is then
            // dropped still switches on width handling.
            this.hasWidths = true;
            }

        // Connect to the previous vertex, if any.
        if (null != lastVertex)
            {
            final VectorConstants vector = thisVertex.vectorFrom(lastVertex);
            final double l = vector.length();

            // Skip any zero-length vectors.
            if (l == 0.0)
                {
                // A vertex at the same position as the previous one is neither stored nor added to
                // the bounds, and lastVertex stays the same. Runs of duplicates therefore collapse
                // into one vertex, and the widths and center of the dropped ones are lost.
                return;
                }

            // Track the total length of the line segment.
            this.length += l;

            // Connect the vertices to the incoming and outgoing vectors.
            lastVertex.setOutgoing(vector);
            // The same vector object becomes the outgoing vector of the previous vertex and the
            // incoming vector of this one.
            thisVertex.setIncoming(vector);
            }

        // Flag this vertex as the last one added.
        this.vertices.add(lastVertex = thisVertex);
        // The bounds only grow from kept vertices. build derives its intersection tolerance from
        // them.
        this.bounds.addPoint(thisVertex);
        }

    /**
     * Closes the polyline, connecting the first to the last vertex.
     */
    public void close()
        {
        // Calling close() again has no effect.
        if (!this.closed)
            {
            this.closed = true;

            // Still have vertices?
            if (vertices.size() > 1)
                {
                // Store the first vertex.
                PolyVertex first = vertices.get(0);

                // Connect the vertices with a vector.
                VectorConstants vector = first.vectorFrom(lastVertex);
                // When the last vertex repeats the first, this vector has zero length. segmentsOf
                // then leaves out the closing segment by comparing the two vertices.
                length += vector.length();

                // If the total length is zero, drop the last vertex and connect its predecessor instead.
                if (length == 0.0)
                    {
                    vertices.remove(vertices.size() - 1);
                    lastVertex = vertices.get(vertices.size() - 1);
                    vector = first.vectorFrom(lastVertex);
                    }

                // Connect the dots.
                lastVertex.setOutgoing(vector);
                first.setIncoming(vector);
                }
            }
        }

    /**
     * Builds the object based on the dashing properties provided.
     *
     * @param dashes       The dash pattern to apply, or {@code null} for no dashing.
     * @param segments     The segment count passed on to the dash pattern.
     */
    public void build(final DashPattern dashes, final int segments)
        {
        build(dashes, null, segments, false);
        }

    /**
     * Builds the object based on the dashing properties provided.
     *
     * @param dashes       The dash pattern to apply.
     * @param transform    The transformation matrix for length purposes.
     * @param segments     The segment count passed on to the dash pattern.
     * @param splitDashes  If {@code true}, the polyline is split at every vertex which does not continue an arc,
     *                     and each piece is dashed on its own.
     */
    public void build(final DashPattern dashes, final Transform transform, final int segments, final boolean splitDashes)
        {
        // Reset first, so the non-dashed branches, which never assign shapes, leave no shapes from
        // an earlier build.
        shapes = EMPTY_SHAPES;

        // Only repeat if we actually have a polyline.
        if (this.vertices.size() > 1)
            {
            // Tolerance for the determinant test in intersectLines, scaled by the largest x of the
            // vertices. For example, a maximum x of 1000 gives 1e-13. A negative maximum x counts
            // by its size, and a tolerance of zero still catches a zero determinant.
            final double sigmaX = 1e-16 * abs(this.bounds.getMaxX());

            // Are we splitting a dashed line?
            if (dashes != null && dashes.hasPattern() && splitDashes)
                {
                // Note all partial polylines.
                final Collection<PolylineGeometry> pieces = new LinkedList<>();

                // Build a polyline piece by piece.
                PolylineGeometry thisPiece = null;
                // Each piece gets fresh vertices through the public addVertex, so the vectors
                // connected on this polyline's own vertices stay untouched.
                for (PolyVertex vertex : vertices)
                    {
                    // The first vertex starts the first piece.
                    if (thisPiece == null)
                        {
                        thisPiece = new PolylineGeometry();
                        thisPiece.addVertex(vertex, vertex.getStartWidth(), vertex.getEndWidth(), vertex.getCenter());
                        }
                    else
                        {
                        thisPiece.addVertex(vertex, vertex.getStartWidth(), vertex.getEndWidth(), vertex.getCenter());

                        // Start a new piece at each vertex which does not continue an arc.
                        if (!vertex.continuesArc())
                            {
                            // Add this polyline.
                            pieces.add(thisPiece);

                            // Begin a new one.
                            thisPiece = new PolylineGeometry();
                            thisPiece.addVertex(vertex, vertex.getStartWidth(), vertex.getEndWidth(), vertex.getCenter());
                            }
                        }
                    }

                // Closed: end the last piece at the first vertex.
                if (this.closed && thisPiece != null)
                    {
                    // A piece still open after the loop is kept only for a closed line, where it
                    // runs back to the first vertex.
                    final PolyVertex vertex = vertices.get(0);
                    thisPiece.addVertex(vertex, vertex.getStartWidth(), vertex.getEndWidth(), vertex.getCenter());

                    // If the last vertex sits on the first, addVertex drops the added vertex as a
                    // duplicate. The piece then has no length and is discarded.
                    if (thisPiece.length > 0.0)
                        {
                        pieces.add(thisPiece);
                        }
                    }

                // Prepare to gather all polylines into one.
                final Collection<PointChain> collectedChains = new LinkedList<>();
                final Collection<TransformedShape<?>> collectedShapes = new LinkedList<>();

                // Build all polylines.
                for (PolylineGeometry poly : pieces)
                    {
                    // Pieces are built without splitting, so the recursion is one level deep. Each
                    // piece starts the dash pattern afresh from its own length.
                    poly.build(dashes, transform, segments, false);
                    collectedChains.addAll(EmptyIterators.asList(EmptyIterators.concat(poly.getChains(), EMPTY_CHAINS)));
                    collectedShapes.addAll(EmptyIterators.asList(EmptyIterators.concat(poly.getShapes(), EMPTY_SHAPES)));
                    }

                // Set all our stuff.
                this.dashed = true;
                this.chains = collectedChains.toArray(EMPTY_CHAINS);
                // Without any chain, the shapes are discarded as well.
                this.shapes = this.chains.length == 0 ? EMPTY_SHAPES : collectedShapes.toArray(EMPTY_SHAPES);
                }
            else
                {
                // Segment lengths are measured after applying the transform, so dash lengths refer
                // to the transformed geometry.
                List<PolySegment> segs = segmentsOf(new MatrixData(transform));

                // repeats is null whenever dashes is, so the isEmpty call below is only reached
                // with a non-null pattern.
                Repeatable repeats = dashes == null ? null : dashes.repeatsFor(totalLength(segs), this.closed, segments);
                if (repeats == null || !dashes.hasPattern())
                    {
                    // Build a point chain vector of all the vertices
                    this.dashed = false;
                    if (hasWidths)
                        {
                        this.chains = buildBulgedChains(segs, sigmaX);
                        }
                    else
                        {
                        this.chains = new PointChain[1];
                        int nIndex = 0;
                        // A closed line repeats its first vertex at the end so the closing edge is
                        // part of the chain. For example, three vertices give four points.
                        MutablePoint2Impl[] f = new MutablePoint2Impl[this.closed ? vertices.size() + 1 : vertices.size()];
                        for (PolyVertex vertex : vertices)
                            {
                            f[nIndex++] = vertex;
                            }
                        if (this.closed && !vertices.isEmpty())
                            {
                            f[nIndex] = vertices.get(0);
                            }
                        this.chains[0] = new PointChain(f, false, true == isClosed());
                        }
                    }
                else
                    {
                    this.dashed = true;
                    Pair<PointChain[], TransformedShape<?>[]> polys
                            = hasWidths
                            ? splitByRepeatsCurved(repeats, segs, segments) : splitByRepeats(repeats, segs);
                    this.chains = polys.first;
                    this.shapes = polys.second;
                    }
                }
            }
        else
            {
            // Do we have any vertices?
            if (this.vertices.isEmpty())
                {
                // With no vertices there is no chain.
                this.chains = EMPTY_CHAINS;
                }
            else
                {
                this.chains = new PointChain[1];
                // A single vertex gives a one-point chain, open and not expanded, with no shapes.
                this.chains[0] = new PointChain(new MutablePoint2Impl[] { this.vertices.get(0) }, false, false);
                }
            }
        }

    /**
     * Calculates the total length of the list provided.
     *
     * @param segs The segment list to poll for total length.
     * @return The sum of all segment lengths.
     */
    private static double totalLength(final Collection<PolySegment> segs)
        {
        // An empty list gives 0.
        double totalPolylineLength = 0.0;
        for (PolySegment seg : segs)
            {
            totalPolylineLength += seg.getLength();
            }
        return totalPolylineLength;
        }

    /**
     * Builds the outline chains of this polyline from the width corners of its segments.
     *
     * @param segs   The segments we should take.
     * @param sigmaX The tolerance for line intersections.
     * @return The outline chains.
     */
    private PointChain[] buildBulgedChains(final List<PolySegment> segs, final double sigmaX)
        {
        // The collection of all point chains to return.
        final Collection<PointChain> chains = new LinkedList<>();

        // Collects the outline points of the current chain.
        MutablePoint2Impl[] tempPoints = new MutablePoint2Impl[4 * segs.size()];

        // The corners that we try to intersect.
        final MutablePoint2Impl[] corners1 = new MutablePoint2Impl[4];
        // corners1 collects left edges and corners2 right edges, each as previous start, previous
        // end, next start, next end. tempPoints above needs four slots per segment: every join
        // adds at most four points, and an open line adds two at each end in place of the missing
        // joins. For example, an open line of three segments needs 2 + 2 × 4 + 2 = 12.
        final MutablePoint2Impl[] corners2 = new MutablePoint2Impl[4];

        // Points of the first chain of a closed line, appended at the end.
        MutablePoint2Impl[] side1Copy = null;

        // Number of points used in tempPoints.
        int nPoints = 0;

        // Whether we are a closed line.
        boolean circular = isClosed();

        // The "previous" segment for connection.
        PolySegment previous1;
        // For a closed line the last segment acts as the previous one, so the first pass forms the
        // join across the closing vertex.
        if (circular)
            {
            // Start with circular connection in mind.
            previous1 = segs.get(segs.size() - 1);
            }
        else
            {
            // Initialize with open polygon connector.
            previous1 = null;
            // segs holds at least one segment here, since build only comes here with two or more
            // vertices.
            MutablePoint2Impl[] nextCorners = segs.get(0).startCorners();

            // Add the two side points.
            tempPoints[nPoints++] = nextCorners[0];
            tempPoints[nPoints++] = nextCorners[1];
            }

        for (PolySegment seg : segs)
            {
            // Join with the previous segment.
            if (previous1 != null)
                {
                // Corner points of both segments.
                MutablePoint2Impl[] previous1Corners1 = previous1.startCorners();
                MutablePoint2Impl[] previous1Corners2 = previous1.endCorners();
                MutablePoint2Impl[] next1Corners1 = seg.startCorners();
                MutablePoint2Impl[] next1Corners2 = seg.endCorners();
                // Index 0 of each corner pair is the left side and index 1 the right, as cornersAt
                // returns them.
                corners1[0] = previous1Corners1[0];
                corners1[1] = previous1Corners2[0];
                corners1[2] = next1Corners1[0];
                corners1[3] = next1Corners2[0];
                corners2[0] = previous1Corners1[1];
                corners2[1] = previous1Corners2[1];
                corners2[2] = next1Corners1[1];
                corners2[3] = next1Corners2[1];

                // Does the width change at the previous segment?
                if (previous1.isCurved() && (
                        // Are the segments parallel?
                        abs(previous1.direction().cross(seg.direction())) < TOLERANCE
                                // Are the side segments along each other?
                                || crossOfCorners(corners1) < TOLERANCE
                                || crossOfCorners(corners2) < TOLERANCE))
                    {
                    // Add the two side points of the previous, then the current ones.
                    tempPoints[nPoints++] = corners1[1];
                    // Both sides end squarely without a miter: first the left and right end
                    // corners of the previous segment, then the left and right start corners of
                    // the next.
                    tempPoints[nPoints++] = corners2[1];
                    tempPoints[nPoints++] = corners1[2];
                    tempPoints[nPoints++] = corners2[2];
                    }
                else
                    {
                    // Normal intersection.
                    MutablePoint2Impl side1;
                    MutablePoint2Impl side2;
                    // Both directions are normalized, so the dot product is the cosine of the
                    // turn. Only turns gentler than DEFAULT_FACTOR allows get mitered; sharper
                    // ones break the outline.
                    if (previous1.direction().dot(seg.direction()) > Polyline2D.DEFAULT_FACTOR)
                        {
                        // Intersect.
                        side1 = intersectLines(corners1, sigmaX);
                        side2 = intersectLines(corners2, sigmaX);
                        }
                    else
                        {
                        // The direction turns too much: no intersection.
                        side1 = null;
                        side2 = null;
                        }

                    // Intersections found?
                    if (side1 != null && side2 != null)
                        {
                        // The miter points replace both segments' corners on each side of this
                        // vertex.
                        tempPoints[nPoints++] = side1;
                        tempPoints[nPoints++] = side2;
                        }
                    else
                        {
                        // Add last point pair.
                        tempPoints[nPoints++] = corners1[1];
                        tempPoints[nPoints++] = corners2[1];

                        // Keep the first points of a closed line for its end, else finish the chain.
                        if (circular)
                            {
                            // In a closed line only the first break saves the points so far. They
                            // are appended to the final chain so the outline wraps across the
                            // closing vertex.
                            side1Copy = copyPrefix(nPoints, tempPoints);
                            }
                        else
                            {
                            // PointChain builds its own list from the used entries, so tempPoints
                            // can be refilled below. Points come as left/right pairs, so chains
                            // are created with the expanded flag set.
                            chains.add(new PointChain(tempPoints, nPoints, true, circular));
                            }

                        // After the first break the outline no longer closes on itself, and
                        // further breaks emit their chains directly.
                        circular = false;

                        // Switch to chain accumulation.
                        nPoints = 0;

                        // Add first point pair.
                        tempPoints[nPoints++] = corners1[2];
                        tempPoints[nPoints++] = corners2[2];
                        }
                    }
                }

            // Next lap.
            previous1 = seg;
            }

        // Add the two side points of the last segment.
        if (!isClosed())
            {
            // An open line finishes with both end corners of the last segment.
            MutablePoint2Impl[] lastCorners = segs.get(segs.size() - 1).endCorners();
            tempPoints[nPoints++] = lastCorners[0];
            tempPoints[nPoints++] = lastCorners[1];
            }
        else if (side1Copy != null)
            {
            // In a closed line with a break, the points saved before the first break continue the
            // final chain.
            for (MutablePoint2Impl f : side1Copy)
                {
                tempPoints[nPoints++] = f;
                }
            }

        // Add final point chain.
        chains.add(new PointChain(tempPoints, nPoints, true, circular));

        // Create the array.
        return chains.toArray(EMPTY_CHAINS);
        }

    /**
     * Compares the directions of the two lines given by the corner points provided.
     *
     * @param corners The 4 corners of the line segment pair.
     * @return The absolute product value of both line directions.
     */
    private static double crossOfCorners(final MutablePoint2Impl[] corners)
        {
        // The edge vectors are not normalized, so the value scales with both edge lengths when
        // compared against TOLERANCE.
        return abs(corners[1].vectorFrom(corners[0]).perpendicular()
                .dot(corners[3].vectorFrom(corners[2])));
        }

    /**
     * Copies a prefix to a new array.
     *
     * @param nPoints The number of elements to copy.
     * @param points  The source array.
     * @return A new array with the given number of entries in the start.
     */
    private static MutablePoint2Impl[] copyPrefix(final int nPoints, final MutablePoint2Impl[] points)
        {
        MutablePoint2Impl[] side1Copy = new MutablePoint2Impl[nPoints];
        System.arraycopy(points, 0, side1Copy, 0, nPoints);
        return side1Copy;
        }

    /**
     * Tries to intersect the given 4 corner points in order to calculate a common intersection point of two infinite lines.
     *
     * @param corners The collection of 4 points with the first two defining the first line and the other two the second line.
     * @param sigma   The tolerance for the determinant of both line directions.
     * @return The intersection point or {@code null}, if there was none.
     */
    private static MutablePoint2Impl intersectLines(final MutablePoint2Impl[] corners, final double sigma)
        {
        // Check for point coincidence.
        if (corners[1].x == corners[2].x && corners[1].y == corners[2].y)
            {
            // When the previous edge ends where the next one starts, that point is the answer and
            // no determinant is needed. A new point object is returned.
            return new MutablePoint2Impl(corners[1].x, corners[1].y);
            }

        // Calculate the vectors and their determinant.
        final VectorConstants d1 = corners[1].vectorFrom(corners[0]);
        final VectorConstants d2 = corners[3].vectorFrom(corners[2]);
        final VectorConstants p0 = corners[2].vectorFrom(corners[0]);
        final double det = d1.x * d2.y - d1.y * d2.x;

        // Parallel lines have no intersection.
        if (abs(det) <= sigma)
            {
            // A null result makes buildBulgedChains break the outline at this join.
            return null;
            }

        // Intersect.
        final double u = (p0.x * d2.y - p0.y * d2.x) / det;
        // u is the parameter along the infinite line through corners[0] and corners[1], so it may
        // fall outside 0..1. For example, (0,0)-(2,0) and (1,-1)-(1,1) give d1 = (2,0), d2 =
        // (0,2), p0 = (1,-1), det = 4 and u = 2 / 4 = 0.5, so the result is (1,0).
        return new MutablePoint2Impl(
                corners[0].x + u * d1.x,
                corners[0].y + u * d1.y);
        }

    /**
     * Splits into repeats,
     *
     * @param repeats The repeats that form the splitting guide.
     * @param segs    The segments we should take.
     * @return The chains and shapes along the line.
     */
    private Pair<PointChain[], TransformedShape<?>[]> splitByRepeats(final Repeatable repeats, final List<PolySegment> segs)
        {
        // The vertex count serves only as an initial capacity.
        final int nLength = this.vertices.size();

        // We accumulate on the chains.
        final List<PointChain> chains = new ArrayList<>(nLength);
        final List<TransformedShape<?>> shapes = new LinkedList<>();

        // Keep partial points in a temporary list.
        List<Point2> pointList = null;

        // We iterate the segments.
        final Iterator<PolySegment> polylines = segs.iterator();
        // segs holds at least one segment when this is called.
        PolySegment seg = polylines.next();
        double dx0 = 0.0; // Offset to segment start.
        // Repeat lengths are in transformed units: positive paints a dash, zero marks a point, and
        // negative skips a gap. The loop stops when the pattern runs out or the line ends.
        while (repeats.isRepeating() && null != seg)
            {
            // Get the next repeat.
            final LengthSpec unit = repeats.getSpec();
            double lRemain = unit.getLength();

            // Taken from the segment where the repeat starts. Here only shapes use it.
            final double dScale = seg.getChordRatio();

            // Are we a point?
            if (lRemain == 0.0)
                {
                // A point repeat does not advance the position.
                chains.add(new PointChain(new Point2[]{ seg.pointAt(dx0) }, false, false));
                }
            else
                {
                // Are we a painted line?
                if (lRemain > 0.0)
                    {
                    // Init for creation.
                    if (null == pointList)
                        {
                        pointList = new LinkedList<>();
                        }

                    // Collect points until the dash length is used up.
                    while (seg.getLength() - dx0 < lRemain)
                        {
                        // Add this segment piece and go ahead with the remainders.
                        pointList.add(seg.pointAt(dx0));
                        // Only the start point of each fully covered segment piece is stored. The
                        // loop condition is strict, so a dash ending exactly at a segment end
                        // finishes below on that same segment.
                        lRemain -= (seg.getLength() - dx0);
                        dx0 = 0; // Goto segment start exactly.

                        // If no segment left, finish and flag us to be done.
                        if (polylines.hasNext())
                            {
                            seg = polylines.next();
                            seg.getChordRatio();
                            }
                        else
                            {
                            // The line ended inside the dash: finish with the last end point and
                            // stop the outer loop.
                            pointList.add(seg.pointAt(seg.getLength()));
                            chains.add(new PointChain(pointList.toArray(EMPTY_POINTS), false, false));

                            // Flag ourselves done.
                            pointList = null;
                            seg = null;
                            break;
                            }
                        }

                    // Are we still within a segment ?
                    if (lRemain > 0.0 && seg != null)
                        {
                        // Add the current point.
                        pointList.add(seg.pointAt(dx0));

                        // Advance.
                        dx0 += lRemain;
                        // Consecutive dashes without a gap keep adding to the same list, so
                        // together they form one chain.
                        pointList.add(seg.pointAt(dx0));
                        }
                    }
                else
                    {
                    // Reverse space sign.
                    lRemain = -lRemain;

                    // Output chain, if any.
                    if (null != pointList)
                        {
                        // A gap ends the pending chain.
                        chains.add(new PointChain(pointList.toArray(EMPTY_POINTS), false, false));
                        pointList = null;
                        }

                    // Advance until we are exact at the right point.
                    while (seg.getLength() - dx0 < lRemain)
                        {
                        // Skip this segment piece and go ahead with the remainders.
                        lRemain -= (seg.getLength() - dx0);
                        dx0 = 0; // Goto segment start exactly.

                        // Fetch next segment, flag us done.
                        if (polylines.hasNext())
                            {
                            seg = polylines.next();
                            }
                        else
                            {
                            seg = null;
                            break;
                            }
                        }

                    // Advance if pointing to a position.
                    if (lRemain > 0.0 && seg != null)
                        {
                        // Advance.
                        dx0 += lRemain;
                        }

                    // Have a shape object for transforming?
                    final TransformedShape<?> shape = unit.getUnit();
                    // Only gap repeats place shapes here, at the position reached after the gap.
                    if (null != shape)
                        {
                        // Calculate position and direction.
                        final MutablePoint2Impl origin;
                        final VectorConstants dir;
                        if (null == seg)
                            {
                            // Take the end of the last segment.
                            final PolySegment last = segs.get(segs.size() - 1);
                            // Past the line end, the shape sits at the last segment's end vertex,
                            // oriented along that segment.
                            origin = last.end;
                            dir = last.direction();
                            }
                        else
                            {
                            origin = seg.pointAt(dx0);
                            dir = seg.direction();
                            }

                        // Translate, scale, and rotate the shape.
                        shapes.add(shape.transformed(
                                TransformFactory.translation(origin)
                                        .concat(TransformFactory.scaling(dScale)
                                                        .concat(TransformFactory.rotation(atan2(dir.y, dir.x))))));
                        }
                    }
                }
            }

        // Flush ending list, if any.
        if (null != pointList)
            {
            // The pattern ran out after a dash, and its points still form a chain.
            chains.add(new PointChain(pointList.toArray(EMPTY_POINTS), false, false));
            }

        return Pair.of(chains.toArray(EMPTY_CHAINS), shapes.toArray(EMPTY_SHAPES));
        }

    /**
     * Creates the segments between consecutive vertices, with lengths measured in the transformed space.
     *
     * @param vTr The vector transform to apply.
     * @return The segments of this polyline.
     */
    private List<PolySegment> segmentsOf(final MatrixData vTr)
        {
        final int nSegmentCount = this.vertices.size();

        // Prepare list of segments.
        List<PolySegment> segs = new ArrayList<>(1 + nSegmentCount);
        final PolyVertex[] vertices = this.vertices.toArray(EMPTY_VERTICES);

        // Construct all, non-circular segments first.
        for (int n = 0; n < vertices.length - 1; ++n)
            {
            // One segment per pair of consecutive vertices. For example, four vertices give three
            // segments, plus a closing one for a closed line unless its last vertex equals its
            // first.
            segs.add(new PolySegment(vertices[n], vertices[n + 1], vTr));
            }

        // Only create a circular segment if it is not the same as the first.
        if (isClosed() && !vertices[vertices.length - 1].equals(vertices[0]))
            {
            segs.add(new PolySegment(vertices[vertices.length - 1], vertices[0], vTr));
            }

        return segs;
        }

    /**
     * Splits into repeats,
     *
     * @param repeats The repeats that form the splitting guide.
     * @param segs    The segments we should take.
     * @param resolution The segment count passed on when building the pieces.
     * @return The chains and shapes along the line.
     */
    private Pair<PointChain[], TransformedShape<?>[]> splitByRepeatsCurved(final Repeatable repeats,
                                                                           final List<PolySegment> segs,
                                                                           final int resolution)
        {
        final int nLength = this.vertices.size();

        // We accumulate on the chains.
        final List<PointChain> chains = new ArrayList<>(nLength);
        final List<TransformedShape<?>> shapes = new LinkedList<>();

        // Partial polylines: the one started in loop mode, and the open one.
        PolylineGeometry closedSet = null;
        // Dashes laid before the first gap of a closed line go into closedSet and are held back.
        // At the end they are appended after openSet, so the dash at the start of the line joins
        // the one at its end across the closing vertex.
        PolylineGeometry openSet = null;

        // Loop mode lasts until the first gap of a closed line.
        boolean loopMode = isClosed();

        // We iterate the segments.
        final Iterator<PolySegment> polylines = segs.iterator();
        // segs holds at least one segment when this is called.
        PolySegment seg = polylines.next();
        double dx0 = 0.0; // Offset to segment start.
        while (repeats.isRepeating() && null != seg)
            {
            // Get the next repeat.
            final LengthSpec unit = repeats.getSpec();
            double lRemain = unit.getLength();

            // Here dScale only scales shapes.
            final double dScale = seg.getChordRatio();

            // Are we a point?
            if (lRemain == 0.0)
                {
                // A point repeat yields the two width corners at the position, already paired, and
                // does not advance.
                chains.add(new PointChain(seg.cornersAt(dx0), true, false));
                }
            else
                {
                // Are we a painted line?
                if (lRemain > 0.0)
                    {
                    // Init for creation.
                    PolylineGeometry currentSet;
                    if (loopMode)
                        {
                        // In loop mode the dashes gather in one closedSet.
                        if (null == closedSet)
                            {
                            closedSet = new PolylineGeometry();
                            }
                        currentSet = closedSet;
                        }
                    else
                        {
                        // Open polyline pending?
                        if (null == openSet)
                            {
                            // Start a new one.
                            currentSet = openSet = new PolylineGeometry();
                            }
                        else
                            {
                            // Use aggregated list.
                            currentSet = openSet;
                            }
                        }

                    // Each fully covered segment piece contributes a vertex at its start, with the
                    // width interpolated there and the arc center carried over.
                    while (seg.getLength() - dx0 < lRemain)
                        {
                        // Add this segment piece and go ahead with the remainders.
                        currentSet.addVertex(seg.vertexAt(dx0));
                        lRemain -= (seg.getLength() - dx0);
                        dx0 = 0; // Goto segment start exactly.

                        // If no segment left, finish and flag us to be done.
                        if (polylines.hasNext())
                            {
                            seg = polylines.next();
                            }
                        else
                            {
                            // Add last vertex, too.
                            currentSet.addVertex(seg.vertexAt(seg.getLength()));

                            // Open set pending ?
                            if (null != openSet)
                                {
                                // Build its chains.
                                openSet.build(null, resolution);

                                // Append.
                                for (PointChain chain : openSet.getChains())
                                    {
                                    // Plain chains are doubled into the paired layout. Width
                                    // outlines are already flagged expanded and stay as they are.
                                    chain.expand();
                                    chains.add(chain);
                                    }

                                // Flag no more pending curves.
                                openSet = null;
                                }

                            // Flag no more pending segments.
                            seg = null;
                            break;
                            }
                        }

                    // Still within a segment ?
                    if (lRemain > 0.0 && seg != null)
                        {
                        // Split this segment at the dash end.
                        final PolyVertex[] vertices = seg.slice(dx0, dx0 + lRemain);
                        // slice gives vertices at the dash start and end, with widths interpolated
                        // along the segment. addVertex drops the first one when it coincides with
                        // the previous vertex, as where the dash continued from the prior segment.
                        dx0 += lRemain;

                        // Add both vertices.
                        currentSet.addVertex(vertices[0]);
                        currentSet.addVertex(vertices[1]);
                        }
                    }
                else
                    {
                    // A gap ends the loop mode.
                    loopMode = false;

                    // Output chain, if any.
                    if (null != openSet)
                        {
                        // Build its chains.
                        openSet.build(null, resolution);

                        // Append.
                        for (PointChain chain : openSet.getChains())
                            {
                            chain.expand();
                            chains.add(chain);
                            }

                        // Flag no more pending curves.
                        openSet = null;
                        }

                    // Advance until we are exact at the right point.
                    lRemain *= -1.0;
                    while (seg.getLength() - dx0 < lRemain)
                        {
                        // Skip this segment piece and go ahead with the remainders.
                        lRemain -= (seg.getLength() - dx0);
                        dx0 = 0; // Goto segment start exactly.

                        // Fetch next segment, flag us done.
                        if (polylines.hasNext())
                            {
                            seg = polylines.next();
                            }
                        else
                            {
                            seg = null;
                            break;
                            }
                        }

                    // Advance if pointing to a position.
                    if (lRemain > 0.0 && seg != null)
                        {
                        // Advance.
                        dx0 += lRemain;
                        }
                    }
                }

            // Have a shape object for transforming?
            final TransformedShape<?> shape = unit.getUnit();
            // Unlike splitByRepeats, every repeat here may place a shape, at the position reached
            // after the repeat.
            if (null != shape)
                {
                // Calculate position and direction.
                final MutablePoint2Impl origin;
                final VectorConstants dir;
                if (null == seg)
                    {
                    // Take the end of the last segment.
                    final PolySegment last = segs.get(segs.size() - 1);
                    // Past the line end, the shape sits at the last segment's end vertex.
                    origin = last.end;
                    dir = last.direction();
                    }
                else
                    {
                    origin = seg.pointAt(dx0);
                    dir = seg.direction();
                    }

                // Translate, scale, and rotate the shape.
                shapes.add(shape.transformed(
                        TransformFactory.translation(origin)
                                .concat(TransformFactory.scaling(dScale))
                                .concat(TransformFactory.rotation(atan2(dir.y, dir.x)))));
                }
            }

        // Combine both sets into one.
        if (null == openSet)
            {
            // Take closed set.
            openSet = closedSet;
            }
        else
            {
            // Append closed set, if any.
            if (null != closedSet)
                {
                // Append.
                for (PolyVertex poly : closedSet.vertices)
                    {
                    // The vertex objects move over as they are, and addVertex reconnects them to
                    // openSet's last vertex. One that coincides with that vertex is dropped.
                    openSet.addVertex(poly);
                    }
                }
            }

        // Flush ending list, if any.
        if (null != openSet && !openSet.vertices.isEmpty())
            {
            // Build its chains.
            openSet.build(null, resolution);

            // Append.
            for (PointChain chain : openSet.getChains())
                {
                chain.expand();
                chains.add(chain);
                }
            }

        // Does the pattern continue with a point?
        if (repeats.isRepeating() && repeats.getSpec().getLength() == 0.0)
            {
            // The test above consumes one more repeat. If that repeat is a point, a paired point
            // goes at the end of the last segment.
            seg = segs.get(segs.size() - 1);
            chains.add(new PointChain(seg.endCorners(), true, false));
            }

        return Pair.of(chains.toArray(EMPTY_CHAINS), shapes.toArray(EMPTY_SHAPES));
        }

    /**
     * Fetches the closed flag.
     *
     * @return The closed flag of this polyline.
     */
    public boolean isClosed()
        {
        return this.closed;
        }

    /**
     * Provides the resulting point chains for this polyline.
     *
     * @return The chains of this poly as calculated by the {@link #build(DashPattern, int)} family of methods.
     */
    public PointChain[] getChains()
        {
        return this.chains;
        }

    /**
     * Provides the final shapes.
     *
     * @return The shapes of this poly as calculated by the {@link #build(DashPattern, int)} family of methods.
     */
    public TransformedShape<?>[] getShapes()
        {
        return this.shapes;
        }

    /**
     * Takes a list of vertices to produce a closed or open polygon.
     *
     * @param points   The points to turn into a polyline.
     * @param isClosed The closedness flag for the polyline.
     * @param resolution The number of pieces per half circle used for {@linkplain Point3D#getBulge() bulged} arcs.
     * @return The constructed polyline.
     */
    public static PolylineGeometry fromPoints(final List<? extends Point3D> points,
                                              final boolean isClosed,
                                              final int resolution)
        {
        final PolylineGeometry pl = new PolylineGeometry();
        final int nSize = points.size();
        for (int n = 0; n < nSize; ++n)
            {
            // Get two consecutive points.
            Point3D p1 = points.get(n);
            // A closed line wraps the last point to the first. In an open line the last point has
            // no successor and is added plain.
            Point3D p2 = n < nSize - 1 ? points.get(n + 1) : (isClosed ? points.get(0) : null);

            // Create segment.
            if (p1.getBulge() != 0.0 && p2 != null)
                {
                // Build the arc points.
                MutablePoint2Impl centre = new MutablePoint2Impl();
                // The bulge is the tangent of a quarter of the included angle, so bulge 1 gives π,
                // a half circle. Its sign sets the turning direction.
                double dTheta = 4.0 * atan(p1.getBulge());

                // Chord vector.
                Vector2 tmp = p2.vectorTo(p1);
                double l = tmp.length();
                if (l == 0.0)
                    {
                    // A bulged point on top of its successor adds nothing, since the successor
                    // adds the same position.
                    continue; // Skip coincident points.
                    }

                final Vector2 dir = tmp.scale2(1 / l);
                // Radius from chord and angle: chord 2 with bulge 1 gives R = 2 / (2 · sin(π/2)) =
                // 1. R takes the sign of the bulge.
                final double R = l / (2 * sin(dTheta / 2));
                // The centre lies on the chord's perpendicular through its midpoint. For p1 (0,0),
                // p2 (2,0) and bulge 1, R - b·l/2 = 0, so the centre is the midpoint (1,0).
                centre.x = (p1.getX() + p2.getX()) / 2.0 - (R - p1.getBulge() * l / 2.0) * dir.getY();
                centre.y = (p1.getY() + p2.getY()) / 2.0 + (R - p1.getBulge() * l / 2.0) * dir.getX();

                // Create the vertices
                final int nPieces = (int) ceil((double)resolution * abs(dTheta) / PI);
                // The arc gets resolution pieces per half circle, rounded up: resolution 8 with
                // bulge 1 gives 8 pieces. A resolution of zero gives no pieces, so nothing is
                // added for p1. The walk starts at p1's angle around the centre.
                double a = atan2(p1.getY() - centre.y, p1.getX() - centre.x);
                double da = dTheta / nPieces;
                double r = R < 0.0 ? -R : R;

                // Width data.
                final double widthBase = p1.getStartWidth();
                // Widths change linearly over the pieces. For example, 0 to 2 over 4 pieces gives
                // 0–0.5, 0.5–1, 1–1.5 and 1.5–2.
                final double widthIncrement = (p1.getEndWidth() - widthBase) / nPieces;

                // Only the nPieces vertices from p1 on are added. The arc end p2 comes from the
                // next point, or for a closed line is the first vertex that close() connects to.
                for (int i = 0; i < nPieces; i++, a += da)
                    {
                    final double x = centre.x + r * cos(a);
                    final double y = centre.y + r * sin(a);

                    final PolyVertex vertex = new PolyVertex(x, y, widthBase + i * widthIncrement,
                            widthBase + (i + 1) * widthIncrement,
                            centre);

                    // All but the first vertex continue the arc.
                    if (i > 0)
                        {
                        // With splitDashes, build starts a new piece at every vertex not marked
                        // like this, so an arc stays in one piece.
                        vertex.markArcInterior();
                        }

                    pl.addVertex(vertex);
                    }
                }
            else
                {
                pl.addVertex(new PolyVertex(p1));
                }
            }

        // Close?
        if (isClosed)
            {
            // Closing comes only after all points, because addVertex rejects a closed line.
            pl.close();
            }
        return pl;
        }

    /**
     * Builds this element and draws it onto the given {@link Point3DSink}.
     *
     * @param pointSink a {@link Point3DSink} that receives the contents of this element.
     * @param baseTransform the transformation to apply to the final object before adding to sink.
     */
    @Override
    public void draw(final Point3DSink pointSink, final Transform baseTransform)
        {
        // Build.
        build(null, DEFAULT_SEGMENTS);

        // Delegate.
        drawContent(pointSink, baseTransform);
        }

    /**
     * Draws this element onto the given {@link Point3DSink}.
     *
     * @param pointSink a {@link Point3DSink} that receives the contents of this element.
     * @param baseTransform the transformation to apply to the final object before adding to sink.
     */
    @Override
    public void drawContent(final Point3DSink pointSink, final Transform baseTransform)
        {
        // Add chains.
        if (null != this.chains)
            {
            // chains stays null until the first build.
            for (PointChain chain : this.chains)
                {
                chain.addBounds(pointSink, baseTransform);
                }
            }

        // Add shapes.
        if (null != this.shapes)
            {
            for (TransformedShape<?> sh : this.shapes)
                {
                // Shapes contribute only their transformed bounds.
                pointSink.addShape(sh.transformed(baseTransform).getBounds());
                }
            }
        }
    }
