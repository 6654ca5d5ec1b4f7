package de.torrino.geom;

import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;

/**
 * A {@link PathIterator} without any segments.
 * Clients must check {@link #isDone()} before accessing segments.
 */

class EmptyPathIterator implements PathIterator
{
    private final int windingRule;


    EmptyPathIterator(final int windingRule)
    {
        this.windingRule = windingRule;
    }


    public int getWindingRule()
    {
        return windingRule;
    }

    /**
     * Always done, so next never changes anything and both currentSegment variants always throw.
     */
    public boolean isDone()
    {
        return true;
    }

    public void next()
    {
        /* no operation */
    }

    public int currentSegment(float[] floats)
    {
        throw new IllegalPathStateException("Path has no segments!");
    }

    public int currentSegment(double[] doubles)
    {
        throw new IllegalPathStateException("Path has no segments!");
    }
}
