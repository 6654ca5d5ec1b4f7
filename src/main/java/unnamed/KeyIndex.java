/*
 * Builds a lookup from each key's reported class to the key itself; a later key with the same
 * class replaces the earlier one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class KeyIndex {
    private final boolean flag;
    private final Map<Class<?>, TypeKey<?>> index = new HashMap<>();

    public KeyIndex(boolean flag, Iterable<TypeKey<?>> keys) {
        keys.forEach((k) -> index.put(k.type(), k));
        this.flag = flag;
    }

    public KeyIndex(boolean flag, TypeKey<?>... keys) {
        this(flag, PersistentList.of(keys));
    }
}
