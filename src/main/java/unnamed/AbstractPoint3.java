package unnamed;

import java.io.Serializable;

/**
 * Template for points, using {@code (x,y,z)} coordinates.
 *
 * <p>
 *     Implements {@link #equals(Object)}, {@link #hashCode()}, and {@link #toString()}.
 * </p>
 */
public abstract class AbstractPoint3 implements Point3, Serializable {
    public AbstractPoint3 () {}

    /**
     * Equal to any Point3 with the same coordinates, so different implementations compare equal.
     */
    @Override
    public boolean equals (Object obj) {
        return Point3.pointEquals(this, obj);
    }

    @Override
    public int hashCode () {
        return Coordinates.hashOf(this);
    }

    @Override
    public String toString () {
        return Point3.formatPoint(this);
    }
}
