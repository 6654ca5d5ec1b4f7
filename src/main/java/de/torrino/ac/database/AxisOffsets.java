package de.torrino.ac.database;

import unnamed.Axis;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Vector3;

/**
 * Maps DXF coordinate group codes to axes. The tens digit of a point's group codes selects the
 * axis: 10/20/30, 11/21/31, 110/120/130, 210/220/230 or 1010/1020/1030 are the X, Y and Z values
 * of one point.
 */
public final class AxisOffsets
{
    private AxisOffsets()
    {
    }

    /**
     * The axis of a coordinate group code.
     *
     * @param code the group code, for example 10, 21 or 1030
     * @return X for a tens digit 1, Y for 2, Z for 3
     * @throws IllegalArgumentException for a code that is no coordinate code
     */
    public static Axis axisOf(final int code)
    {
        switch (code / 10 % 10)
        {
        case 1:
            return Axis.X;
        case 2:
            return Axis.Y;
        case 3:
            return Axis.Z;
        default:
            throw new IllegalArgumentException("No coordinate group code: " + code);
        }
    }

    /**
     * Replaces the coordinate of a point that a group code selects. A null point starts at the
     * origin.
     *
     * @param point the point read so far, or null
     * @param code  the group code
     * @param value the coordinate value
     * @return the point with the new coordinate
     */
    public static Point3 applyOffset(final Point3 point, final int code, final double value)
    {
        return (point != null ? point : Point3.ORIGIN).withCoordinate(axisOf(code), value);
    }

    /**
     * Replaces one coordinate of a point, for points whose group codes do not follow the
     * coordinate code pattern. A null point starts at the origin.
     *
     * @param point the point read so far, or null
     * @param axis  the axis of the coordinate
     * @param value the coordinate value
     * @return the point with the new coordinate
     */
    public static Point3 applyOffset(final Point3 point, final Axis axis, final double value)
    {
        return (point != null ? point : Point3.ORIGIN).withCoordinate(axis, value);
    }

    /**
     * Replaces the coordinate of a 2D point that a group code selects; a null point starts at
     * (0, 0).
     */
    public static Point2 applyOffset(final Point2 point, final int code, final double value)
    {
        return (point != null ? point : Point2.of(0, 0)).withCoordinate(axisOf(code), value);
    }

    /**
     * Replaces the component of a vector that a group code selects; a null vector starts as the
     * zero vector.
     */
    public static Vector3 applyOffset(final Vector3 vector, final int code, final double value)
    {
        return applyOffset(vector, axisOf(code), value);
    }

    /**
     * Replaces one component of a vector; a null vector starts as the zero vector.
     */
    public static Vector3 applyOffset(final Vector3 vector, final Axis axis, final double value)
    {
        return (vector != null ? vector : Vector3.ZERO).withComponent(axis, value);
    }
}
