package de.torrino.geom;

import unnamed.Point3;

/**
 * A valid segment that keeps its own start and end points.
 */
public final class SegmentCopy implements Segment {
    private final Point3 start;
    private final Point3 end;

    public SegmentCopy(Point3 start, Point3 end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Copies the end points of a valid segment.
     *
     * @param segment the segment to copy
     * @throws InvalidBoundsException if the segment is invalid
     */
    public SegmentCopy(Segment segment) {
        this(segment.getStart(), segment.getEnd());
    }

    @Override
    public Point3 getStart() {
        return start;
    }

    @Override
    public Point3 getEnd() {
        return end;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Already a copy, so it returns itself.
     */
    @Override
    public Segment getOrEmpty() {
        return this;
    }

    @Override
    public String toString() {
        return "<" + start + " -> " + end + ">";
    }
}
