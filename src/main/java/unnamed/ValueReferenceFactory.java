/*
 * Creates the reference that ReferenceValueMap stores for each value, so the factory decides which
 * reference kind is used.
 */
package unnamed;

import java.lang.ref.Reference;

@FunctionalInterface
public interface ValueReferenceFactory<R extends Reference<? super V>, V> {
    R createReference(V value);
}
