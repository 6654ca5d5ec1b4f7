/*
 * Decides whether every subpath of a shape is closed, walking its path iterator once and tracking
 * whether the current subpath is still open. Drawing segments mark it open, a close marks it
 * closed, and a move-to that arrives while the previous subpath is open returns false at once.
 */
package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.PathIterator;

import unnamed.UnaryPredicate;

/**
 * Checks, if a {@link Shape} is closed.
 */

final class ClosedPathTest implements UnaryPredicate
{
    /**
     * Scratch buffer reused by every call on this instance.
     */
    private final double[] coords = new double[6];


    public boolean isClosed(Shape shape)
    {
        // Starts true so an empty path or a lone move-to counts as closed; move, line, close,
        // move, line ends open and yields false.
        boolean closed = true;
        PathIterator cp = shape.getPathIterator(null);

        while (!cp.isDone())
        {
            switch (cp.currentSegment(coords))
            {
                case PathIterator.SEG_CLOSE:
                    closed = true;
                    break;
                case PathIterator.SEG_MOVETO:
                    if (!closed)
                    {
                        return false;
                    }
                    closed = false;
                    break;
                case PathIterator.SEG_LINETO:
                case PathIterator.SEG_CUBICTO:
                case PathIterator.SEG_QUADTO:
                    closed = false;
            }
            cp.next();
        }
        return closed;
    }

    @Override
    public boolean test(Object o)
    {
        return isClosed((Shape) o);
    }
}
