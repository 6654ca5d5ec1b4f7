/*
 * A polygon shape that always reports itself closed. asPath and clone each build a new ClosedCurve
 * through the PolygonShape copy constructor, and getAlternateForm returns the result of asPath.
 */
package de.torrino.geom;

import unnamed.Countable;
import unnamed.Point2;
import unnamed.PersistentList;

class ClosedCurve extends PolygonShape {
    public ClosedCurve() {
    }

    public ClosedCurve(int expectedPoints) {
        super(expectedPoints);
    }

    public ClosedCurve(PolygonShape prototype) {
        super(prototype);
    }

    protected ClosedCurve(WindingRule windingRule, Countable<? extends Point2> newPoints) {
        super(windingRule, newPoints);
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public Copyable asPath() {
        return new ClosedCurve(this);
    }

    @Override
    public Object clone() {
        return new ClosedCurve(this);
    }

    // *** Shape skeleton
    @Override
    public ClosedCurve createSkeleton() {
        // The skeleton keeps the winding rule and wraps the points from getPointList(true) in a
        // PersistentList.
        return new ClosedCurve(getWindingRule(), PersistentList.fromList(getPointList(true)));
    }

    /**
     * Returns a copy of this curve.
     *
     * @return a copy
     */
    @Override
    public Object getAlternateForm() {
        return asPath();
    }
}
