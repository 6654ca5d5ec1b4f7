package unnamed;

import java.io.Serializable;

/**
 * equals, hashCode and toString all delegate to the HomogeneousPoint2 helpers, so the three stay consistent.
 */
public abstract class ValueBase implements HomogeneousPoint2, Serializable {
    @Override
    public boolean equals(Object obj) {
        return HomogeneousPoint2.equalsVector(this, obj);
    }

    @Override
    public int hashCode() {
        return HomogeneousPoint2.hashOf(this);
    }

    @Override
    public String toString() {
        return HomogeneousPoint2.toText(this);
    }

}
