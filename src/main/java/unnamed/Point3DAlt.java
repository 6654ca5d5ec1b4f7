package unnamed;

import java.io.Serializable;

/**
 * Immutable 3D vector with Cartesian components.
 */
public class Point3DAlt implements Vector3, Serializable {
    private final double x;
    private final double y;
    private final double z;

    public Point3DAlt (double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the components of any 3D source, point or vector.
     */
    public Point3DAlt (Coordinates c) {
        this(c.getX(), c.getY(), c.getZ());
    }

    @Override
    public double getX () {
        return x;
    }

    @Override
    public double getY () {
        return y;
    }

    @Override
    public double getZ () {
        return z;
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public Vector3 copy () {
        return this;
    }

    @Override
    public boolean equals (Object obj) {
        return Vector3.vectorEquals(this, obj);
    }

    @Override
    public int hashCode () {
        return Coordinates.hashOf(this);
    }

    @Override
    public String toString () {
        return Vector3.formatVector(this);
    }
}
