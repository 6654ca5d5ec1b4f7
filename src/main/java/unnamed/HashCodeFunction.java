/*
 * Hash function interface with three ready-made implementations that differ in how they treat
 * null.
 */
package unnamed;

import java.util.Objects;

public interface HashCodeFunction<T> {
    /**
     * Objects.hashCode yields 0 for null.
     */
    HashCodeFunction<Object> objectsHash = Objects::hashCode;
    /**
     * Calls hashCode directly, so a null input throws NullPointerException.
     */
    HashCodeFunction<Object> objectHash = Object::hashCode;
    HashCodeFunction<Object> nullSafeHash = object -> object == null ? 0 : object.hashCode();

    int getHashCode(T object);
}
