package de.torrino.ac.db.context;

import unnamed.Copier;
import unnamed.ObjectRecord;
import unnamed.Point3;

/**
 * A pair of points.
 */
public class PointPairContext
{
    /**
     * The copier.
     */
    public static final Copier<PointPairContext, PointPairContext> copier
            = f -> f != null ? new PointPairContext(f) : null;

    Point3 first, second;

    /**
     * Creates this object.
     */
    PointPairContext()
    {
        // Both points start at the origin.
        first = second = Point3.ORIGIN;
    }

    /**
     * Copy constructor.
     * @param prototype source prototype
     */
    public PointPairContext(PointPairContext prototype)
    {
        first = prototype.first.copy();
        second = prototype.second.copy();
    }

    /**
     * Creates this object and reads it from the record.
     * @param objectRecord source record
     */
    PointPairContext(ObjectRecord objectRecord)
    {
        // First point, then second, in record order.
        first = objectRecord.readPoint();
        second = objectRecord.readPoint();
    }
}
