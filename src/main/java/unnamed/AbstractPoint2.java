package unnamed;

import java.io.Serializable;

/**
 * Template for points, using {@code (x,y)} coordinates.
 *
 * <p>
 *     Implements {@link #equals(Object)}, {@link #hashCode()}, and {@link #toString()}.
 * </p>
 */
public abstract class AbstractPoint2 implements Point2, Serializable {
    public AbstractPoint2 () {}

    /**
     * Equal to any Point2 with the same coordinates, so different implementations compare equal.
     */
    @Override
    public boolean equals (Object obj) {
        return Point2.pointEquals(this, obj);
    }

    @Override
    public int hashCode () {
        return Coordinates2D.hashOf(this);
    }

    @Override
    public String toString () {
        return Point2.formatPoint(this);
    }
}
