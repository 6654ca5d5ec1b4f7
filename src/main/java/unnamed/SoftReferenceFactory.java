/*
 * Supplies a reference factory that wraps each value in a SoftReference, which the collector may
 * clear under memory pressure.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftReferenceFactory {

    public static <V> ValueReferenceFactory<SoftReference<V>, V> softFactory() {
        return SoftReference::new;
    }
}
