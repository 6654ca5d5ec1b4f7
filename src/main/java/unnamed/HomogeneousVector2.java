package unnamed;

import java.io.Serializable;

/**
 * A 2D vector with a third, homogeneous component w, seen as the 3D vector (x, y, w). It reads x
 * and y through the wrapped vector on every call.
 */
class HomogeneousVector2 implements Vector3, Serializable {
    private final Vector2 vector;
    private final double w;

    HomogeneousVector2(Vector2 vector, double w) {
        this.vector = vector;
        this.w = w;
    }

    @Override
    public double getX() {
        return vector.getX();
    }

    @Override
    public double getY() {
        return vector.getY();
    }

    @Override
    public double getZ() {
        return w;
    }

    @Override
    public boolean equals(Object obj) {
        return Vector3.vectorEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return Coordinates.hashOf(this);
    }

    @Override
    public String toString() {
        return Vector3.formatVector(this);
    }
}
