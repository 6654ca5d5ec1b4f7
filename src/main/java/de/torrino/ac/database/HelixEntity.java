package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.Point3;
import unnamed.Vector3;

/**
 * A HELIX entity: a spiral around an axis, given by its start and end point, radius, height and
 * number of turns, and kept as the spline that approximates it.
 */
public class HelixEntity extends Spline<HelixEntity> {
    private int sampleCount;
    private Point3 startPoint;
    private Point3 endPoint;
    private Vector3 axisVector;
    private double radius;
    private double height;
    private double turns;
    private boolean clockwise;
    private HelixTurnMode turnMode = HelixTurnMode.TurnHeight;

    /**
     * @param doc the owning document
     */
    public HelixEntity(final Document doc) {
        super(doc);
    }

    /**
     * @param sampleCount the new number of points the spline was fitted through
     */
    public void setSampleCount(final int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * @param startPoint the new start point
     */
    public void setStartPoint(final Point3 startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * @param endPoint the new end point of the axis
     */
    public void setEndPoint(final Point3 endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * @param axisVector the new direction of the axis
     */
    public void setAxisVector(final Vector3 axisVector) {
        this.axisVector = axisVector;
    }

    /**
     * @param radius the new radius
     */
    public void setRadius(final double radius) {
        this.radius = radius;
    }

    /**
     * @param height the new height of one turn
     */
    public void setHeight(final double height) {
        this.height = height;
    }

    /**
     * @param turns the new number of turns
     */
    public void setTurns(final double turns) {
        this.turns = turns;
    }

    /**
     * @param clockwise the new whether the helix twists clockwise
     */
    public void setClockwise(final boolean clockwise) {
        this.clockwise = clockwise;
    }

    /**
     * @return the value that is kept when the helix changes
     */
    public HelixTurnMode getTurnMode() {
        return turnMode;
    }

    /**
     * @param turnMode the new value that is kept when the helix changes
     */
    public void setTurnMode(final HelixTurnMode turnMode) {
        this.turnMode = turnMode;
    }

    /**
     * @param degree the degree of the approximating spline
     */
    public void setDegree(final int degree) {
        setDegree((short) degree);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.HELIX;
    }

    /**
     * @return "HELIX"
     */
    public String getDxfName() {
        return "HELIX";
    }

    @Override
    protected HelixEntity createEmpty(final Document doc) {
        return new HelixEntity(doc);
    }
}
