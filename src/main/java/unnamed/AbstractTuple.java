package unnamed;

import java.io.Serializable;

/**
 * Template for n-tuples.
 *
 * <p>
 *     Implements {@link #equals(Object)}, {@link #hashCode()}, and {@link #toString()}.
 * </p>
 */
public abstract class AbstractTuple implements HomogeneousPoint, Serializable {
    /**
     * All three delegate to shared static helpers, so every subclass uses one definition of
     * equality, hashing and text.
     */
    @Override public boolean equals (Object obj) {
        return HomogeneousPoint.equalsHomogeneous(this, obj);
    }

    @Override public int hashCode () {
        return TupleHashing.hashOf(this);
    }

    @Override public String toString () {
        return HomogeneousPoint.formatString(this);
    }
}
