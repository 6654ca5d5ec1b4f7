package de.torrino.ac.database;

import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.PolyCurve;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * An entity whose vertices describe a curve, e.g. a 2D or 3D polyline.
 */
public interface VertexOwner {

    /**
     * Return the curve through the vertices, transformed.
     *
     * @param trafo the transformation to apply
     * @return the curve, or {@code null} if the vertices give none
     */
    PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> getTransformedCurve(Transform trafo);
}
