package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import unnamed.Point3;
import unnamed.Vector3;

/**
 * A vertex of a multiline: its position, the direction of the segment starting there, the
 * miter direction and the parameters of each line.
 */
public class MLineVertex {
    private final Point3 point;
    private final Vector3 direction;
    private final Vector3 miter;
    private List<MLineSegment> segments = new ArrayList<>();

    /**
     * @return the point
     */
    public Point3 getPoint() {
        return point;
    }

    /**
     * @param point     the position
     * @param direction direction of the segment starting here
     * @param miter     direction of the miter
     */
    public MLineVertex(final Point3 point, final Vector3 direction, final Vector3 miter) {
        this.point = point;
        this.direction = direction;
        this.miter = miter;
    }

    /**
     * @param segments the parameters of each line, in the order of the style's elements
     */
    public void setSegments(final List<MLineSegment> segments) {
        this.segments = new ArrayList<>(segments);
    }
}
