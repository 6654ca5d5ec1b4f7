package de.torrino.ac.db;

import java.util.ArrayList;
import java.util.List;

import de.torrino.ac.database.BoundsContributor;
import de.torrino.geom.Point3DSink;
import unnamed.EmptyIterators;
import unnamed.Point2;
import unnamed.Transform;

/**
 * A chain of points of a polyline.
 */
public class PointChain implements BoundsContributor
    {
    /**
     * The point data in this set.
     */
    private List<Point2> points;

    /**
     * Flags if every point is already doubled.
     */
    private boolean expanded;

    /**
     * The closed flag.
     */
    private final boolean closed;

    /**
     * Creates the object from all given points.
     *
     * @param points The points, which are copied.
     * @param filled The initial expanded flag.
     * @param closed The closed flag.
     */
    public PointChain(final Point2[] points, final boolean filled, final boolean closed)
        {
        this(points, points.length, filled, closed);
        }

    /**
     * Creates the object from the first points of the given array.
     *
     * @param points The points, which are copied.
     * @param used The actual number of first few points to use.
     * @param filled The initial expanded flag.
     * @param closed The closed flag.
     */
    PointChain(final Point2[] points, final int used, final boolean filled, final boolean closed)
        {
        // Copy.
        this.points = EmptyIterators.mapInto(
                new ArrayList<>(used),
                EmptyIterators.limit(points, used),
                Point2.COPY_FUNCTION);
        // A new list is built from the first used entries, so later writes to the array do not
        // change this chain. Chains made of left/right pairs are created expanded, so expand()
        // leaves them as they are.
        this.expanded = filled;

        this.closed = closed;
        }

    /**
     * Doubles every point of this chain, unless already done.
     */
    void expand()
        {
        // Not yet expanded?
        if (!this.expanded)
            {
            this.expanded = true;

            // Build new list.
            final List<Point2> list = new ArrayList<>(2 * points.size());
            // Each point object is added twice in a row, p0 p0 p1 p1, so plain chains take the
            // same paired layout as width outlines. For example, three points become six.
            for (Point2 point : this.points)
                {
                list.add(point);
                list.add(point);
                }

            // Swap.
            this.points = list;
            }
        }

    /**
     * Draws this element onto the given {@link Point3DSink}.
     *
     * @param pointSink a {@link Point3DSink} that receives the contents of this element.
     * @param baseTransform the transformation to apply to the final object before adding to sink.
     */
    @Override
    public void addBounds(final Point3DSink pointSink, final Transform baseTransform)
        {
        // Add it all.
        for (Point2 point : points)
            {
            // Doubled points reach the sink twice.
            pointSink.addPoint(baseTransform.apply(point));
            }
        }
    }
