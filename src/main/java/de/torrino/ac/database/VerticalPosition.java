package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;
import unnamed.Point2;

/**
 * Vertical part of a text attachment: which point of the text bounds lies on the attachment
 * point.
 */
public enum VerticalPosition
{
    Top
    {
        @Override
        public Point2 select(Bounds2D bounds)
        {
            return bounds.getMax();
        }
    },
    Middle
    {
        @Override
        public Point2 select(Bounds2D bounds)
        {
            return bounds.getCenter();
        }
    },
    Bottom
    {
        @Override
        public Point2 select(Bounds2D bounds)
        {
            return bounds.getMin();
        }
    };

    /**
     * Returns the point of the bounds whose y lies on the attachment point.
     */
    public abstract Point2 select(Bounds2D bounds);
}
