/*
 * Functional interface for a squared distance between two 3D points; DEFAULT is squared Euclidean
 * distance.
 */
package unnamed;

@FunctionalInterface
interface DistanceMetric {

    DistanceMetric DEFAULT = (p, q) -> Vector3.squaredLength(
            p.getX() - q.getX(),
            p.getY() - q.getY(),
            p.getZ() - q.getZ()
    );

    double distSquared(Point3 p, Point3 q);
}
