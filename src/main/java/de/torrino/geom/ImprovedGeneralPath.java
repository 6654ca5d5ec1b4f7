package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import unnamed.AffineMap;
import unnamed.MutablePoint2Impl;

/**
 * An improved general path.
 *
 * Additions:
 *
 *   <ul>
 *     <li>The {@link #intersects(double, double, double, double)} method
 *       also checks the flattened parts of the path if its bounds have
 *       zero width or height.</li>
 *     <li>The {@link #contains} methods return {@code false} for paths
 *       with less than two segments.</li>
 *   </ul>
 */

class ImprovedGeneralPath extends AbstractPath
{

    public ImprovedGeneralPath()
    {
        super();
    }


    public ImprovedGeneralPath(WindingRule windingRule)
    {
        super(windingRule);
    }


    public ImprovedGeneralPath(Shape shape)
    {
        super(shape);
    }


    public ImprovedGeneralPath(Shape shape,AffineMap mapping)
    {
        // Copies the winding rule of the source, then maps every point one at a time.
        final PathIterator pathIterator = shape.getPathIterator(null);
        this.setWindingRule(WindingRule.fromValue(pathIterator.getWindingRule()));
        final double[] coords = new double[6];
        final MutablePoint2Impl mTarget = new MutablePoint2Impl(); // destination of the affine mapping
        while (!pathIterator.isDone())
        {
            switch (pathIterator.currentSegment(coords))
            {
                case PathIterator.SEG_MOVETO:
                    mTarget.set(coords[0], coords[1]);
                    mapping.transform(mTarget);
                    moveToPoint(mTarget);
                    break;
                case PathIterator.SEG_LINETO:
                    mTarget.set(coords[0], coords[1]);
                    mapping.transform(mTarget);
                    lineToPoint(mTarget);
                    break;
                case PathIterator.SEG_QUADTO:
                    mTarget.set(coords[0], coords[1]);
                    mapping.transform(mTarget);
                    // Saved before mTarget is reused for the next point of the same segment.
                    final double qx0 = mTarget.x;
                    final double qy0 = mTarget.y;
                    mTarget.set(coords[2], coords[3]);
                    mapping.transform(mTarget);
                    quadTo(qx0, qy0, mTarget.x, mTarget.y);
                    break;
                case PathIterator.SEG_CUBICTO:
                    mTarget.set(coords[0], coords[1]);
                    mapping.transform(mTarget);
                    final double x0 = mTarget.x;
                    final double y0 = mTarget.y;
                    mTarget.set(coords[2], coords[3]);
                    mapping.transform(mTarget);
                    final double x1 = mTarget.x;
                    final double y1 = mTarget.y;
                    mTarget.set(coords[4], coords[5]);
                    mapping.transform(mTarget);
                    curveTo(x0, y0, x1, y1, mTarget.x, mTarget.y);
                    break;
                case PathIterator.SEG_CLOSE:
                    this.closePath();
                    break;
            }
            pathIterator.next();
        }
    }


    /**
     * Tests if the specified coordinates are inside the boundary of the
     * <code>Shape</code>. Paths with less than two segments contain nothing.
     *
     * @param x the X coordinate to be tested
     * @param y the Y coordinate to be tested
     * @return <code>true</code> if the <code>Shape</code> contains the point; <code>false</code> otherwise.
     */
    public boolean contains(double x,double y)
    {
        // A path with fewer than two segments has no interior, so nothing is inside it.
        if (segmentCount() < 2)
        {
            return false;
        }

        return Path2D.contains(getPathIterator(null), x, y);
    }

    /**
     * Tests if the interior of the <code>Shape</code> entirely contains the
     * specified rectangular area.
     * Paths with less than two segments contain nothing.
     *
     * @param x the X coordinate of the upper-left corner of the
     *          specified rectangular area
     * @param y the Y coordinate of the upper-left corner of the
     *          specified rectangular area
     * @param w the width of the specified rectangular area
     * @param h the height of the specified rectangular area
     * @return <code>true</code> if the interior of the <code>Shape</code>
     * entirely contains the specified rectangular area;
     * <code>false</code> otherwise.
     */
    public boolean contains(double x,double y,double w,double h)
    {
        if (segmentCount() < 2)
        {
            return false;
        }

        // The bounds give a cheap reject before the full path test.
        if (getBounds2D().contains(x,y,w,h))
        {
            return Path2D.contains(getPathIterator(null), x, y, w, h);
        }
        else
        {
            return false;
        }
    }

    /**
     * Tests if the <code>Shape</code> intersects the interior of
     * a specified rectangular area.
     * If the bounds of the path have zero width or height, or intersect
     * the rectangle, the flattened parts of the path are tested first.
     *
     * @param x the X coordinate of the upper-left corner of the
     *          specified rectangular area
     * @param y the Y coordinate of the upper-left corner of the
     *          specified rectangular area
     * @param w the width of the specified rectangular area
     * @param h the height of the specified rectangular area
     * @return <code>true</code> if the <code>Shape</code> and
     * the interior of the rectangular area intersect; <code>false</code> otherwise.
     */
    public boolean intersects(double x,double y,double w,double h)
    {
        final Rectangle2D bbox = getBounds2D();
        // Rectangle2D.intersects is false for a rectangle of zero width or height, so the bounds
        // alone would always miss a straight horizontal or vertical line. In that case, or when
        // the bounds hit, the flattened contours are tested first.
        if ((bbox.getWidth() == 0.0) || (bbox.getHeight() == 0.0) || (bbox.intersects(x,y,w,h)))
        {
            // The path is flattened again on every call, with relative tolerance 0.0001.
            for (Copyable part : Shapes.flatten(this))
            {
                if (part.intersects(x, y, w, h))
                {
                    return true;
                }
            }
        }

        // Reached when no flattened contour hit, including when the flattened test ran.
        return Path2D.intersects(getPathIterator(null), x, y, w, h);
    }



    public String toString()
    {
        return String.format("ImprovedGeneralPath(%d segments)",this.segmentCount());
    }
}
