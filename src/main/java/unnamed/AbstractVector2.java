package unnamed;

import java.io.Serializable;

/**
 * Template for vectors, using {@code (x,y)} components.
 *
 * <p>
 *     Implements {@link #equals(Object)}, {@link #hashCode()}, and {@link #toString()}.
 * </p>
 */
public abstract class AbstractVector2 implements Vector2, Serializable {
    public AbstractVector2 () {}

    /**
     * Equal to any Vector2 with the same components, so different implementations compare equal.
     */
    @Override
    public boolean equals (Object obj) {
        return Vector2.vectorEquals(this, obj);
    }

    @Override
    public int hashCode () {
        return Coordinates2D.hashOf(this);
    }

    @Override
    public String toString () {
        return Vector2.formatVector(this);
    }
}
