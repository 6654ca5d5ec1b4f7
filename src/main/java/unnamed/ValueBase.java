package unnamed;

import java.io.Serializable;

/**
 * equals, hashCode and toString all delegate to the Point32 helpers, so the three stay consistent.
 */
public abstract class ValueBase implements Point32, Serializable {
    @Override
    public boolean equals(Object obj) {
        return Point32.equalsVector(this, obj);
    }

    @Override
    public int hashCode() {
        return Point32.hashOf(this);
    }

    @Override
    public String toString() {
        return Point32.toText(this);
    }

}
