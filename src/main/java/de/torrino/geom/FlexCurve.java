package de.torrino.geom;

import unnamed.ControlPoint;
import unnamed.Countable;
import unnamed.ParametricCurve;
import unnamed.PersistentList;

class FlexCurve extends PolygonShape implements ClosableCurve {
    /**
     * Defaults to false for every constructor that does not take it explicitly.
     */
    private boolean closed;

    public FlexCurve() {
    }

    public FlexCurve(WindingRule windingRule) {
        super(windingRule);
    }

    public FlexCurve(WindingRule windingRule, int expectedPoints) {
        super(windingRule, expectedPoints);
    }

    public FlexCurve(PolygonShape prototype) {
        super(prototype);
        // Takes the prototype's closed state, so copying a ClosedCurve gives a closed FlexCurve.
        this.closed = prototype.isClosed();
    }

    protected FlexCurve(WindingRule windingRule, boolean closed, Countable<? extends ControlPoint> newPoints) {
        super(windingRule, newPoints);
        this.closed = closed;
    }

    /**
     * Determines if this PolygonShape ends where it started
     * @return {@code true} if this polygon is closed
     */
    @Override
    public boolean isClosed() {
        return closed;
    }

    /**
     * Sets if this PolygonShape is closed, i.e. has to start at its end point.
     * @param newValue if {@code true}, the end point will be the same point as the start point
     */
    @Override
    public void setClosed(boolean newValue) {
        // Only the flag changes; the stored points are left as they are.
        closed = newValue;
    }

    @Override
    public Object clone() {
        return asPath();
    }

    /**
     * Creates a copy of this polygon.
     * @return the polygon
     */
    @Override
    public FlexCurve asPath() {
        return new FlexCurve(this);
    }

    // *** Shape skeleton

    /**
     * Creates a copy of this curve with the same winding rule, closed state and point list.
     * @return the new curve
     */
    public FlexCurve reversed() {
        // Points are used in the order given by getPointList(true).
        return new FlexCurve(getWindingRule(), isClosed(), PersistentList.fromList(getPointList(true)));
    }

    @Override
    public ParametricCurve createSkeleton() {
        // Each call builds a new curve through reversed().
        return reversed();
    }

    /**
     * Returns a copy of this curve.
     * @return a copy of this curve
     */
    @Override
    public Object getAlternateForm() {
        return asPath();
    }
}
