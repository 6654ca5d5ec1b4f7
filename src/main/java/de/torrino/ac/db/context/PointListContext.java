/*
 * Holds a list of points together with a direction, a closed flag and start and end offsets,
 * filled from DXF group codes and written back in a fixed order. Code 70 replaces the list with
 * one sized to the point count, each code 10 appends a point, and codes 20/30 fill in the most
 * recent point. That is why 70 must come before the points and each 10 before its 20/30. write
 * emits the count first, then the points, then the remaining values.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.NumericUtil;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * A list of points with a direction, a closed flag and two offsets.
 */
public class PointListContext implements ContextData<PointListContext>
{
    private List<Point3> points;
    private Vector3 direction;
    private boolean closed;
    private Vector3 startOffset;
    private Vector3 endOffset;

    /**
     * Creates this object.
     */
    public PointListContext()
    {
        // A new list starts out closed.
        points = new LinkedList<>();
        direction = Vector3.NULL_VECTOR;
        closed = true;
        startOffset = endOffset = Vector3.DEFAULT_OFFSET;
    }

    /**
     * Copy constructor.
     * @param prototype source prototype
     */
    PointListContext(PointListContext prototype)
    {
        // The point list is copied, while the vectors are shared with the prototype by reference.
        points = EmptyIterators.copyList(prototype.points);
        direction = prototype.direction;
        closed = prototype.closed;
        startOffset = prototype.startOffset;
        endOffset = prototype.endOffset;
    }

    @Override
    public boolean readDouble(short code, double aValue, ReadContext context)
    {
        switch (code)
        {
            case 10: // starts a new point
                // The new point has only x set; y and z stay zero until codes 20/30 arrive.
                points.add(new Point3DImpl(aValue, 0, 0));
                return true;
            case 20:
            case 30: // further coordinates of the last point
                // This requires a preceding 10: on an empty list last is -1, and List.get throws
                // IndexOutOfBoundsException.
                int last = (points.size()-1);
                points.set(last, AxisOffsets.applyOffset(points.get(last), code, aValue));
                return true;
            case 11:
            case 21:
            case 31: // direction
                direction = AxisOffsets.applyOffset(direction, code, aValue);
                return true;
            case 12:
            case 22:
            case 32: // start offset
                startOffset = AxisOffsets.applyOffset(startOffset, code, aValue);
                return true;
            case 13:
            case 23:
            case 33: // end offset
                endOffset = AxisOffsets.applyOffset(endOffset, code, aValue);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short aValue, ReadContext context)
    {
        switch (code)
        {
            case 70: // number of points
                // The count only sets the capacity; the new list is empty, and any points read
                // before this tag are discarded.
                points = new ArrayList<>(NumericUtil.unsignedShort(aValue));
                return true;

            case 290: // Is closed
                closed = (aValue != 0);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readContents(ReadContext context)
    {
        return true;
    }

    @Override
    public void write(DxfWriter writer)
    {
        // The count is written ahead of the points so that reading it back resets the list before
        // the 10 tags arrive.
        writer.write(70, points.size());
        for (Point3 point:points)
            writer.write(10, point);
        writer.write(11, direction);
        writer.write(290, closed);
        writer.write(12, startOffset);
        writer.write(13, endOffset);
    }

    @Override
    public PointListContext copy(CloneSession session)
    {
        // The copy is made without using the session.
        return new PointListContext(this);
    }

    /**
     * Adds a point at the end of the list
     */
    public void addPoint(Point3 point)
    {
        // A copy is stored, so later changes to the caller's point do not affect the list.
        points.add(point.copy());
    }

    /**
     * Setter.
     * @param direction new value
     */
    public void setDirection(Vector3 direction)
    {
        this.direction = direction.copy();
    }

    /**
     * Setter.
     * @param closed new value
     */
    public void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    /**
     * Setter.
     * @param startOffset new value
     */
    public void setStartOffset(Vector3 startOffset)
    {
        this.startOffset = startOffset.copy();
    }

    /**
     * Setter.
     * @param endOffset new value
     */
    public void setEndOffset(Vector3 endOffset)
    {
        this.endOffset = endOffset.copy();
    }
}
