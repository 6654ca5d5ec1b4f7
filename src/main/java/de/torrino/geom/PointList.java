package de.torrino.geom;

import unnamed.AbstractPersistentList;
import unnamed.Point2;

/**
 * An implementation of {@link unnamed.PersistentList} that uses an array of doubles
 * as its point coordinates. Entries must be pairs of x and y coordinates.
 */

final class PointList extends AbstractPersistentList
{
    /**
     * Not checked against the array length; an index past the data fails only when a coordinate is
     * read.
     */
    final int count;

    final double[] coords;


    PointList(int count, double[] coords)
    {
        this.count = count;
        this.coords = coords;
    }

    public int size()
    {
        return count;
    }


    public Point2 pointAt(int index)
    {
        // A new view on each call; it reads the array when asked, not when created.
        return new PointView(this, index);
    }


    public Object get(int index)
    {
        return pointAt(index);
    }
}
