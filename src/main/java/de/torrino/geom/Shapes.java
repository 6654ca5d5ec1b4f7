package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import unnamed.AffineMap;
import unnamed.Coordinates2D;
import unnamed.Copier;
import unnamed.CubicSegment;
import unnamed.EquivalenceKey;
import unnamed.Equivalences;
import unnamed.MutablePoint;
import unnamed.MutablePoint2Impl;
import unnamed.PersistentList;
import unnamed.Pair;
import unnamed.Point2;
import unnamed.Point2Impl;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.QuadraticSegment;
import unnamed.UnaryPredicate;
import unnamed.Transform;

/**
 * Utilities for {@link Shape} handling
 */
public class Shapes
{
    /**
     * Pairs a path with its bounds as they are when the pair is made.
     */
    private static final Copier<Pair<Shape,Rectangle2D>,PathBuilder> boundsConverter = j -> Pair.of(j,j.getBounds2D());

    /**
     * Creates a new curve as {@link PathBuilder}
     */
    public static PathBuilder newPath()
    {
        return new ImprovedGeneralPath();
    }

    /**
     * Creates a new curve as {@link PathBuilder} with specified {@link WindingRule}
     */
    public static PathBuilder newPath(WindingRule windingRule)
    {
        return new ImprovedGeneralPath(windingRule);
    }

    /**
     * Creates a new curve from a {@link Shape}
     */
    public static PathBuilder newPath(Shape shape)
    {
        return new ImprovedGeneralPath(shape);
    }

    /**
     * Creates a new curve from a {@link Shape},
     * but maps all its coordinates using an {@link AffineMap}
     */
    public static PathBuilder newPath(Shape shape, AffineMap transform)
    {
        return new ImprovedGeneralPath(shape, transform);
    }

    /**
     * Tries to cast a {@link Shape} to a {@link PathBuilder},
     * or copies the shape into a new {@code PathBuilder}
     *
     * @param shape the {@link Shape} to convert.
     * @return a {@link PathBuilder} for the shape. If the shape is already an {@code PathBuilder},
     * that instance is simply returned. If not, a copy of the {@link Shape}
     * is created as a new {@link PathBuilder} instance using {@link #newPath(Shape)}.
     */
    public static PathBuilder toImprovedPath(Shape shape)
    {
        // No copy is made here, so changes through the returned builder also change the given
        // shape.
        if (shape instanceof PathBuilder)
        {
            return (PathBuilder) shape;
        }
        
        return newPath(shape);
    }


    /**
     * Creates a new subpath (or a list of connected segments) as {@link Copyable}
     */
    public static Copyable newSubpath()
    {
        return new ClosedCurve();
    }

    /**
     * Creates a new subpath (or a list of connected segments) as {@link Copyable}
     */
    public static Copyable newSubpath(int initialCapacity)
    {
        return new ClosedCurve(initialCapacity);
    }

    /**
     * Creates a new contour (or a subpath that can be auto-closed) as {@link ClosableCurve}
     */
    public static ClosableCurve newContour()
    {
        return new FlexCurve();
    }

    /**
     * Creates a new contour (or a subpath that can be auto-closed) as {@link ClosableCurve}
     * with specified {@link WindingRule}
     */
    public static ClosableCurve newContour(WindingRule windingRule)
    {
        return new FlexCurve(windingRule);
    }

    /**
     * Creates a new contour (or a subpath that can be auto-closed) as {@link ClosableCurve}
     * with specified {@link WindingRule} and initial capacity
     */
    public static ClosableCurve newContour(WindingRule windingRule,int capacity)
    {
        return new FlexCurve(windingRule,capacity);
    }


    /**
     * Flattens a curve using a relative bucket size of 0.0001.
     *
     * @param shape the path to flatten.
     * @return the flattened path.
     * @see #flatten(Shape,double)
     */
    public static List<Copyable> flatten(final Shape shape)
    {
        return flatten(shape, 0.0001);
    }


    /**
     * Flattens a curve using a specified bucket size.
     * Larger values of 'bucketSize' create less segments.
     * A good value for 'bucketSize' might be in the range of 0.001 - 0.0001.
     *
     * @param shape      the path to flatten.
     * @param bucketSize the bucket size.
     * @return the flattened path.
     */
    public static List<Copyable> flatten(final Shape shape, final double bucketSize)
    {
        return flatten(shape, new Epsilon(bucketSize, false));
    }


    /**
     * Flattens a curve using a specified bucket size.
     * Larger values of 'bucketSize' create less segments.
     * A good value for 'bucketSize' might be in the range of 0.001 - 0.0001.
     *
     * @param shape      the path to flatten.
     * @param epsilon the epsilon setting.
     * @return the flattened path.
     */
    public static List<Copyable> flatten(final Shape shape, final Epsilon epsilon)
    {
        final List<Copyable> res = new LinkedList<>();

        // A relative epsilon scales with the bounds diagonal: a 300 x 400 shape with 0.0001
        // flattens with tolerance 0.0001 * 500 = 0.05.
        Rectangle2D bounds = shape.getBounds2D();

        /* Calculate the relative or absolute bucket size. */
        double e = epsilon.isAbsolute() ? epsilon.getEpsilon() : epsilon.getEpsilon() * Math.sqrt(bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight());

        /* The current contour for easier use in SEG_LINETO. */
        ClosableCurve contour = null;
        double[] coords = new double[6];

        // A flattening iterator yields only MOVETO, LINETO and CLOSE, so curve segments need no
        // case below.
        PathIterator i = shape.getPathIterator(null, e);
        while (!i.isDone())
        {
            switch (i.currentSegment(coords))
            {
                case PathIterator.SEG_MOVETO:
                    // Falls through on purpose: the move point becomes the first lineTo of the new
                    // contour, and each MOVETO adds one contour to the result.
                    contour = newContour(WindingRule.fromValue(i.getWindingRule()));
                    res.add(contour);
                case PathIterator.SEG_LINETO:
                    // A LINETO after a CLOSE with no new MOVETO also throws, because closing
                    // resets the contour to null.
                    if (contour == null)
                    {
                        throw new RuntimeException("LINETO w/o MOVETO!");
                    }
                    contour.addPoint(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_CLOSE:
                    if (contour != null)
                    {
                        contour.setClosed(true);
                        // Clearing the contour means the next drawing segment needs its own
                        // MOVETO.
                        contour = null;
                    }
                    else
                    {
                        throw new RuntimeException("CLOSE w/o MOVETO!");
                    }
                    break;
            }
            i.next();
        }

        return res;
    }


    public static <T extends Coordinates2D> ClosableCurve contourOf(Iterable<T> points)
    {
        // The first point is added with lineTo like the rest; the contour is left open, and no
        // points give an empty contour.
        ClosableCurve res = newContour();

        for (Coordinates2D point : points)
        {
            res.addPoint(point.getX(),point.getY());
        }

        return res;
    }


    public static <T extends Coordinates2D> ClosableCurve contourOf(PersistentList<T> points)
    {
        // Defaults to even-odd winding.
        return contourOf(WindingRule.EvenOdd,points);
    }


    public static <T extends Coordinates2D> ClosableCurve contourOf(WindingRule windingRule,PersistentList<T> points)
    {
        // Presized to the number of points, since each point becomes exactly one lineTo.
        ClosableCurve res = newContour(windingRule,points.size());

        for (Coordinates2D point : points)
        {
            res.addPoint(point.getX(),point.getY());
        }

        return res;
    }


    /**
     * Only a write target for currentSegment; countSubpaths never reads its contents, so the
     * counts do not depend on it.
     */
    private static final float[] coordScratch = new float[6];
    
    /**
     * Counts the independent contours of a {@link Shape}.
     * This method is quite efficient, as it does not construct the partial paths.
     * @param shape     the path to count contours for.
     * @return  <tt>0</tt> if the {@code Shape} has no drawn segments,
     *          otherwise the number of partial paths containing drawn segments.
     */
    public static int countSubpaths(Shape shape)
    {
        // A subpath counts once, at its first drawing segment, and only a MOVETO starts a new one.
        // MOVETO LINETO LINETO MOVETO MOVETO QUADTO gives 2; a lone MOVETO gives 0; a CLOSE does
        // not reset the flag.
        int c = 0;
        boolean last = false;
        PathIterator i = shape.getPathIterator(null);
        while (!i.isDone())
        {
            switch (i.currentSegment(coordScratch))
            {
                case PathIterator.SEG_MOVETO:
                    last = false;
                    break;
                case PathIterator.SEG_LINETO:
                case PathIterator.SEG_QUADTO:
                case PathIterator.SEG_CUBICTO:
                    if (! last)
                    {
                        c++;
                        last = true;
                    }
                    break;
            }
            i.next();
        }
        return c;
    }


    /**
     * Determine a {@link Segment} the {@link Shape} fits into.
     *
     * @param shape the shape to classify
     * @return the bounds the shape fits into.
     */
    public static Segment regionOf(Shape shape)
    {
        return classify(shape).toBounds3D();
    }


    /**
     * Determine a {@link Bounds2D} the {@link Shape} fits into.
     *
     * @param shape the shape to classify
     * @return the bounds the shape fits into.
     */
    public static Bounds2D classify(Shape shape)
    {
        // These shapes report an empty rectangle and yield no segments, so they are recognized by
        // identity before any iteration.
        if ((shape == emptyEvenOddShape) || (shape == emptyNonZeroShape))
        {
            return Bounds2D.EMPTY;
        }

        if ((shape instanceof ImprovedGeneralPath) && ((ImprovedGeneralPath) shape).isEmpty())
        {
            return Bounds2D.EMPTY;
        }

        // Rectangle2D.isEmpty is true for zero width or height, so a straight horizontal or
        // vertical line has empty bounds yet is drawn; the loop below checks whether any drawing
        // segment exists.
        final Rectangle2D bounds = shape.getBounds2D();
        
        if (! bounds.isEmpty())
        {
            return new BoundingBox2D(bounds);
        }
        else
        {
            double[] coords = new double[6];
            PathIterator pi = shape.getPathIterator(null);
            while (! pi.isDone())
            {
                switch (pi.currentSegment(coords))
                {
                    case PathIterator.SEG_LINETO:
                    case PathIterator.SEG_QUADTO:
                    case PathIterator.SEG_CUBICTO:
                        return new BoundingBox2D(bounds);

                    // MOVETO and CLOSE only advance; a path with no drawing segment ends as EMPTY.
                    default:
                        pi.next();
                }
            }
        }

        return Bounds2D.EMPTY;
    }


    /**
     * Determine a bounding {@link Segment} the {@link Shape} fits into after
     * a transformation.
     * This saves you the creation of a transformed {@link Shape}
     * just to calculate its bounds.
     *
     * @param transform the {@link Transform} to apply to the shape
     * @param shape     the shape to classify
     * @return the bounds the shape fits into.
     * @see #regionOf(Shape)
     */
    public static Segment regionOf(Transform transform, Shape shape)
    {
        return regionOf(transform, shape.getPathIterator(null));
    }


    /**
     * Determine a bounding {@link Segment} the {@link Shape} fits into after
     * a transformation.
     * This saves you the creation of a transformed {@link Shape}
     * just to calculate its bounds.
     *
     * @param transform the {@link Transform} to apply to the shape
     * @param pathIterator     the shape pathIterator to classify
     * @return the bounds the shape fits into.
     * @see #regionOf(Shape)
     */
    public static Segment regionOf(Transform transform, PathIterator pathIterator)
    {
        // Points start with z = 0 before the transform, so a planar shape can gain depth only
        // through the transform.
        BoundingBox3D bbox = new BoundingBox3D();
        emitTransformed(bbox,transform,pathIterator);
        return bbox;
    }


    /**
     * Grab the points of a transformed {@link Shape} into a {@link Point3DSink}.
     *
     * @param transform the {@link Transform} to apply to the shape
     * @param shape     the shape to classify
     * @param sink      the sink receiving the shape points.
     */
    public static void emitTransformed(Point3DSink sink, Transform transform, Shape shape)
    {
        // With an identity transform the 2D region is added directly instead of each point.
        if (transform.isIdentity())
        {
            sink.addShape(regionOf(shape));
            return;
        }

        // Reached only for non-identity transforms; regionOf already returns EMPTY for these
        // shapes in the identity case.
        if ((shape == emptyEvenOddShape) || (shape == emptyNonZeroShape))
        {
            return;
        }

        if ((shape instanceof ImprovedGeneralPath) && ((ImprovedGeneralPath) shape).isEmpty())
        {
            return;
        }

        emitTransformed(sink, transform, shape.getPathIterator(null));
    }


    /**
     * Grab the points of a transformed {@link Shape} into a {@link Point3DSink}.
     *
     * @param transform the {@link Transform} to apply to the shape
     * @param pathIterator  the iterator returning the shape points.
     * @param sink      the sink receiving the shape points.
     */
    public static void emitTransformed(Point3DSink sink, Transform transform, PathIterator pathIterator)
    {
        final double[] coords = new double[6];
        // The same MutablePoint is passed for every point and is overwritten right after each
        // addPoint call.
        final MutablePoint mStart = new MutablePoint(); // transformed path point


        PathIterator pi = pathIterator;
        while (!pi.isDone())
        {
            switch (pi.currentSegment(coords))
            {

                case PathIterator.SEG_MOVETO:
                    /* Move to a new contour */
                    mStart.set(coords[0], coords[1],0.0);
                    transform.transform(mStart);
                    sink.addPoint(mStart);
                    break;

                case PathIterator.SEG_LINETO:
                    /* Make a line segment */
                    mStart.set(coords[0], coords[1],0.0);
                    transform.transform(mStart);
                    sink.addPoint(mStart);
                    break;

                // Falls through on purpose: a cubic adds its end point here, then its second and
                // first control points in the quadratic branch. Control points suffice because a
                // Bezier curve lies inside the hull of its control points.
                case PathIterator.SEG_CUBICTO:
                    /* Add the last point of a cubic curve */
                    mStart.set(coords[4], coords[5],0.0);
                    transform.transform(mStart);
                    sink.addPoint(mStart);
                // For a quadratic, coords[2..3] is the end point and coords[0..1] the control
                // point.
                case PathIterator.SEG_QUADTO:
                    /* Add the remaining points of a quadratic or cubic curve */
                    mStart.set(coords[2], coords[3],0.0);
                    transform.transform(mStart);
                    sink.addPoint(mStart);

                    mStart.set(coords[0], coords[1],0.0);
                    transform.transform(mStart);
                    sink.addPoint(mStart);
                    break;
            }


            pi.next();
        }
    }


    /**
     * Determine the {@link BoundingBox2D} the path segments of the {@link Shape} fit into.
     * Besides the points of the path this also considers the
     * non-monotonic parts of curve segments.
     *
     * @param shape the shape to classify
     * @return the bounds the shape fits into.
     */
    public static BoundingBox2D pathOf(Shape shape)
    {
        return pathOf(shape.getPathIterator(null));
    }


    /**
     * Determine the {@link BoundingBox2D} the path segments returned by the
     * {@link PathIterator} fit into.
     * Besides the points of the path this also considers the
     * non-monotonic parts of curve segments.
     *
     * @param pathIterator the shape pathIterator to classify
     * @return the bounds the pathIterator fits into.
     */
    public static BoundingBox2D pathOf(PathIterator pathIterator)
    {
        BoundingBox2D bbox = new BoundingBox2D();
        fill(bbox, pathIterator);
        return bbox;
    }


    /**
     * Adds all segments to a {@link BoundingBox2D}.
     * It collects the original points as well as all points of
     * non-monotonic curve segments.
     *
     * @param pathIterator the shape pathIterator to grab the points from
     * @param ps           the bounding box to add the points to
     */
    public static void fill(BoundingBox2D ps, PathIterator pathIterator)
    {
        final double[] coords = new double[6];
        // These points are views onto coords, so after each currentSegment call p1, p2 and p3
        // reflect the current segment without copying.
        final PersistentList<Point2> pts = pointsOf(coords);
        final Point2 p1 = pts.get(0);
        final Point2 p2 = pts.get(1);
        final Point2 p3 = pts.get(2);
        final MutablePoint2Impl mpt = new MutablePoint2Impl();

        PathIterator pi = pathIterator;
        while (! pi.isDone())
        {
            switch (pi.currentSegment(coords))
            {
                // Both cases add the single point p1; CLOSE adds nothing because the start point
                // was already added by its MOVETO.
                case PathIterator.SEG_MOVETO:
                    /* Move to a new contour */
                case PathIterator.SEG_LINETO:
                    /* Make a line segment */
                    mpt.set(p1);
                    ps.addPoint(mpt);
                    break;

                // The segment start was added by the previous segment, so only the extremes and
                // the end point are added here.
                case PathIterator.SEG_QUADTO:
                    /* Calculate the bounds (and non-monotonic segments) of a quadratic curve */
                    QuadraticSegment.addSegmentPoints(ps, mpt, p1, p2);
                    mpt.set(p2);
                    ps.addPoint(mpt);
                    break;

                case PathIterator.SEG_CUBICTO:
                    /* Calculate the bounds (and non-monotonic segments) of a cubic curve */
                    CubicSegment.addSegmentPoints(ps,mpt,p1,p2,p3);
                    mpt.set(p3);
                    ps.addPoint(mpt);
                    break;

                case PathIterator.SEG_CLOSE:
                    break;

                default:
                    ps.addPoint(mpt);
                    break;
            }


            pi.next();
        }
    }


    /**
     * Get the midpoint between two points.
     * @param a one point of the pair
     * @param b the other point of the pair
     * @return the midpoint.
     */
    public static Point2 midpoint(Point2 a,Point2 b)
    {
        return new Point2Impl(0.5 * (a.getX() + b.getX()),
                              0.5 * (a.getY() + b.getY()));
    }


    /**
     * Get the midpoint between two 3-dimensional coordinates.
     * @param a one 3-d point of the pair
     * @param b the other 3-d point of the pair
     * @return the midpoint.
     */
    public static Point3 midpoint(Point3 a,Point3 b)
    {
        return new Point3DImpl(0.5 * (a.getX() + b.getX()),
                               0.5 * (a.getY() + b.getY()),
                               0.5 * (a.getZ() + b.getZ()));
    }


    /**
     * A list of {@link Point2} points packed in an array of doubles.
     *
     * @param array the source of the point coordinates.
     * @return an implementation of {@link PersistentList} that uses
     * the given array as point coordinates.
     */
    public static PersistentList<Point2> pointsOf(double... array)
    {
        // An odd length drops the last value: 7 doubles give 3 points.
        return pointsOf(array, array.length/2);
    }


    /**
     * A list of {@link Point2} points packed in an array of doubles.
     *
     * @param array   the source of the point coordinates.
     * @param entries the number of point entries in the array.
     * @return an implementation of {@link PersistentList} that uses
     * the given array as point coordinates.
     */
    public static PersistentList<Point2> pointsOf(double[] array, int entries)
    {
        // The list keeps the array itself, so later writes to it show through all points.
        return new PointList(entries, array);
    }
    
    
    /**
     * One instance with one coordinate buffer serves every caller of this tester.
     */
    public static final UnaryPredicate<Shape> closedTester = new ClosedPathTest();
    
    
    /**
     * An Area is returned as the same instance, not a copy.
     */
    public static final Copier<Area,Shape> toArea = shape -> (shape instanceof Area) ? (Area)shape : new Area(shape);
    
    /**
     * Keys compare by instance, not by area contents.
     */
    private static final Copier<EquivalenceKey<Area>,Shape> toClipResult = shape -> new EquivalenceKey<>(toArea.apply(shape),Equivalences.identityEquivalence);


    public static final PathIterator emptyEvenOdd = new EmptyPathIterator(PathIterator.WIND_EVEN_ODD);
    public static final PathIterator emptyNonZero = new EmptyPathIterator(PathIterator.WIND_NON_ZERO);

    /**
     * Both shapes report empty bounds and yield no segments; classify and emitTransformed
     * recognize them by identity.
     */
    public static final Shape emptyEvenOddShape = new PathIteratorShape(emptyEvenOdd);
    public static final Shape emptyNonZeroShape = new PathIteratorShape(emptyNonZero);
    
    
    public final static ClipResult unclipped    = ClipResult.Unclipped;
    public final static ClipResult clipped      = ClipResult.Clipped;
    public final static ClipResult clippedAway  = ClipResult.ClippedAway;

    private static final Point2[] noPoints = new Point2[0];
    
}
