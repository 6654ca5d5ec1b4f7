package de.torrino.ac.database;

import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.PolyCurve;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * Something whose outline is a polyline curve (straight and arc segments).
 */
public interface PolylineSource {
    /**
     * @param entityTransform the transformation to apply to the curve
     * @return the outline as a curve
     */
    PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> toCurve(Transform entityTransform);
}
