package de.torrino.geom;

import unnamed.AbstractPoint2;

/**
 * A point view on an entry of a {@link PointList}.
 */

class PointView extends AbstractPoint2
{
    final int index;
    final PointList owner;

    PointView(PointList p, int i)
    {
        this.owner = p;
        this.index = i;
    }

    public double getX()
    {
        // Point i uses entries 2i and 2i+1: index 2 reads coords[4] and coords[5].
        return owner.coords[2 * index];
    }


    public double getY()
    {
        return owner.coords[2 * index + 1];
    }
}
